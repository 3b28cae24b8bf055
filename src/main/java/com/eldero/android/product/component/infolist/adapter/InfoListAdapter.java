/*
 * Lets a ListView use the row logic of InfoListAdapter2, which builds RecyclerView.ViewHolder
 * rows. Data updates and audio and video control are forwarded to that inner adapter, followed by
 * notifyDataSetChanged. getView creates a holder the first time a row view is needed, keeps it in
 * the view's tag, and binds it again whenever the view is reused. Row clicks come back through the
 * listener set in the constructor. onRowClick then routes each click either to the column listener
 * or to ItemRouter.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListItem;

import java.util.List;

/**
 * 内容列表Adapter（ListView），各样式的行由InfoListAdapter2创建和绑定
 */
public class InfoListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * This inner adapter owns the item list, and getCount, getItem and getItemViewType all read
     * from it.
     */
    private InfoListAdapter2 rows;
    private OnColumnClickListener columnClickListener;

    public interface OnColumnClickListener {
        void onColumnClick(String columnId);
    }

    public InfoListAdapter(Activity activity) {
        this.activity = activity;
        rows = new InfoListAdapter2(activity, null);
        // The inner adapter's item click is the only click path for rows, and it always leads into
        // onRowClick.
        rows.setItemClickListener((item, position) -> onRowClick(item));
    }

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        this.columnClickListener = listener;
    }

    public void setItems(List<InfoListItem> items) {
        rows.setItems(items);
        notifyDataSetChanged();
    }

    public void addItems(List<InfoListItem> items) {
        rows.addItems(items);
        notifyDataSetChanged();
    }

    public List<InfoListItem> getItems() {
        return rows.getItems();
    }

    /**
     * release and releaseVideos both forward to the same inner call.
     */
    public void release() {
        rows.releaseVideos();
    }

    public void releaseVideos() {
        rows.releaseVideos();
    }

    public void stopVideo() {
        rows.stopVideo();
    }

    @Override
    public int getCount() {
        return rows.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value returned by getItemViewType to lie between 0 and this
        // count minus one. A row type in the inner adapter outside that range breaks view
        // recycling.
        return 15;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        if (convertView == null) {
            // The holder is kept as the view's tag so a recycled convertView can be rebound
            // without inflating again. ListView passes back only a convertView of the same view
            // type, so the cast and the binding stay matched.
            holder = rows.createViewHolder(parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            holder = (RecyclerView.ViewHolder) convertView.getTag();
        }
        rows.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * 栏目行（无titleId）打开栏目，其他行打开信息
     */
    private void onRowClick(InfoListItem item) {
        // A row with an empty titleId counts as a column, and only its resourceId is passed out.
        // When no listener is set, the click does nothing.
        if (InputValidator.isEmpty(item.getTitleId())) {
            if (columnClickListener != null) {
                columnClickListener.onColumnClick(item.getResourceId());
            }
        } else {
            ItemRouter.open(activity, item, "");
        }
    }

    /**
     * 音频播放按钮点击
     */
    public static void handleItemClick(InfoListAdapter adapter, String url, int position, ImageView imageView, TextView titleView, View v) {
        // The checks run in order: no network, then an empty url, and each failure shows its own
        // toast. Playback at that position starts only after both checks pass.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort("当前网络不给力");
        } else if (InputValidator.isEmpty(url)) {
            ToastUtils.showShort("音频文件不存在");
        } else {
            adapter.rows.playAudio(url, position, imageView, titleView);
        }
    }
}
