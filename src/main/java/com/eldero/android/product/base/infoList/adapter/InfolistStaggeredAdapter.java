/*
 * Renders each InfoListEntity as a title plus an optional image for a staggered layout. The image
 * URL is cut to its first comma-separated part, or blanked when the save-traffic preference read
 * at construction is on. A non-empty URL is loaded with a progress callback, and on success the
 * ImageView is sized to half the screen width with a height that keeps the picture's aspect ratio.
 * An empty URL hides the image.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 瀑布流框架数据的渲染
 */
public class InfolistStaggeredAdapter extends BaseAdapter {
    /**
     * Held by reference; notifyChanged swaps in the caller's new list rather than copying it.
     */
    private List<InfoListEntity> internetlist;
    private Activity activity;
    private SharedPreferences sharedPreferences;
    private Boolean issaveflowopen;
    public InfolistStaggeredAdapter(List<InfoListEntity> internetlist, Activity activity) {
        this.activity = activity;
        this.internetlist = internetlist;
        sharedPreferences = this.activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen",false);//是否打开保存流量
    }

    /**
     * 重新加载数据
     *
     * @param data
     */
    public void notifyChanged(List<InfoListEntity> data) {
        this.internetlist = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InfoListEntity entity = internetlist.get(position);
        String text = entity.getInfotitle();
        String url = entity.getImageurl();
        // Example: "a.jpg,b.jpg" becomes "a.jpg", while null or "" becomes "" and hides the image
        // below.
        if(issaveflowopen){
            url = "";
        }else{
            if (url == null || "".equals(url)) {
                url = "";
            } else {
                if (url.contains(",")) {
                    url = url.split(",")[0];
                }
            }
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_staggered_item, null);
        }
        final ImageView bitmap = ViewHolder.get(convertView, R.id.news_pic);
        TextView tv = ViewHolder.get(convertView, R.id.news_title);
        tv.setText(text);

        // Visibility is set in both branches because a recycled view may have been hidden for an
        // earlier row.
        if (!"".equals(url)) {
            bitmap.setVisibility(View.VISIBLE);
            // Layout params change only in onSuccess. Until then, and after an error, a recycled
            // view keeps the size it had for its previous image.
            XImageUtil.loadNetImage_Progress(url, bitmap, new Callback.ProgressCallback<Drawable>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }

                @Override
                public void onSuccess(Drawable drawable) {
                    // 按图片宽高比计算半屏宽度下的高度
                    int drawwidth = (Complat_DensityUtils.getScreenW(activity) - Complat_DensityUtils.dip2px(activity, 30f)) / 2;
                    Bitmap loadbm = XImageUtil.drawableToBitmap(drawable);
                    int drawheight = drawwidth * loadbm.getHeight() / loadbm.getWidth();
                    LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(
                            drawwidth, drawheight);
                    // New params replace the old ones, so the height follows each loaded picture.
                    bitmap.setLayoutParams(imgparams);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });


        } else {
            bitmap.setVisibility(View.GONE);
        }
        return convertView;
    }
}
