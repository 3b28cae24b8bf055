/*
 * RecyclerView adapter for the items of one category. Each row shows a title, an icon and a
 * subscribe/cancel button driven by the item's subscribed flag. A button tap hides the button,
 * shows a spinner and reports the resource id, a command and the row position to the
 * OnItemActionListener. The owner later calls subscribe on success or unsubscribe on failure with
 * that position and command. Both methods set the flag and rebind the row, and every bind restores
 * the button and hides the spinner.
 */
package com.eldero.android.product.component.subscribe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter {

    private List<SubscribeInfoBean> infos = new ArrayList<>();
    private OnItemActionListener listener;

    public void setData(List<SubscribeInfoBean> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    /**
     * Applies the requested state: fromAction 1 marks the item subscribed and 2 marks it not
     * subscribed. Any other value only rebinds the row.
     */
    public void subscribe(int position, int fromAction) {
        if (fromAction == 1) { //需要订阅
            infos.get(position).setSubscribed(true);
        } else if (fromAction == 2) {
            infos.get(position).setSubscribed(false);
        }
        notifyItemChanged(position);
    }

    /**
     * Undoes a failed request by setting the opposite of what fromAction asked for; for example, a
     * failed 1 leaves the item unsubscribed.
     */
    public void unsubscribe(int position, int fromAction) {
        if (fromAction == 1) { //需要订阅
            infos.get(position).setSubscribed(false);
        } else if (fromAction == 2) {
            infos.get(position).setSubscribed(true);
        }
        notifyItemChanged(position);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscribe_infolist_item, parent, false);
        return new InfoViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscribeInfoBean bean = infos.get(position);
        InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
        infoViewHolder.titleTv.setText(bean.getResourcename());
        // Every bind builds a new ImageLoader2 to load this row's category image into the icon.
        new ImageLoader2().into(infoViewHolder.iconIv).load(bean.getCateimgurl()).show();
        if (bean.isSubscribed()) {
            infoViewHolder.addIv.setBackgroundResource(R.drawable.subscribe_cancel);
        } else {
            infoViewHolder.addIv.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
        }
        infoViewHolder.addIv.setVisibility(View.VISIBLE);
        infoViewHolder.progressBar.setVisibility(View.GONE);
        // Listeners are set again on every bind, so a recycled holder uses the bean bound to it
        // now.
        infoViewHolder.itemView.setOnClickListener(v -> onItemClick(infoViewHolder, v));
        infoViewHolder.addLayout.setOnClickListener(v -> onSubscribeClick(infoViewHolder, bean, v));
    }

    private void onItemClick(InfoViewHolder infoViewHolder, View v) {
        if (listener != null) {
            listener.onItemClick(v, infoViewHolder.getLayoutPosition());
        }
    }

    private void onSubscribeClick(InfoViewHolder infoViewHolder, SubscribeInfoBean bean, View v) {
        infoViewHolder.addIv.setVisibility(View.GONE);
        infoViewHolder.progressBar.setVisibility(View.VISIBLE);
        if (listener != null) {
            // The command follows the current flag: a subscribed row sends 2 (cancel), any other
            // row sends 1. getLayoutPosition is read at tap time, so the position matches the row
            // as it is laid out now.
            int cmd = bean.isSubscribed() ? 2 : 1;
            listener.onSubscribe(bean.getResourceid(), cmd, infoViewHolder.getLayoutPosition());
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Callbacks to the owning screen. The position given to onSubscribe must be passed back to
     * subscribe or unsubscribe.
     */
    public interface OnItemActionListener {
        void onSubscribe(String resourceid, int cmd, int position);

        void onItemClick(View convertView, int position);
    }

    private static class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView addIv;
        ImageView iconIv;
        ProgressBar progressBar;
        RelativeLayout addLayout;

        InfoViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.subscribe_title);
            addIv = itemView.findViewById(R.id.subscribe_add);
            iconIv = itemView.findViewById(R.id.subscribe_icon);
            progressBar = itemView.findViewById(R.id.subscribe_progressbar);
            addLayout = itemView.findViewById(R.id.subscribe_rl);
        }
    }
}
