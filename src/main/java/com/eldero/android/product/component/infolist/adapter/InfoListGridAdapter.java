/*
 * Lays out info list items as an image-and-title grid through BaseRecyclerAdapter with a vlayout
 * LayoutHelper. Every item uses infolist_grid_item and a GridHolder, which sizes the image, sets
 * the title and loads the item's first image URL. When the save-flow setting, read once at
 * construction, is on, a default drawable is shown instead of loading.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseHolder;
import com.eldero.android.complat.image.loader.ImageLoadBuilder;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseRecyclerAdapter;
import com.eldero.android.product.component.infolist.InfoListItem;

/**
 * 图文网格内容列表Adapter
 */
public class InfoListGridAdapter extends BaseRecyclerAdapter<InfoListItem> {

    private boolean saveFlowOpen;

    public InfoListGridAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(layoutHelper);
        saveFlowOpen = CacheStore.getInstance().getBoolean("issetting_saveflowopen", false);
    }

    @Override
    public BaseHolder<InfoListItem> createHolder(View itemView, int viewType) {
        return new GridHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.infolist_grid_item;
    }

    class GridHolder extends BaseHolder<InfoListItem> {
        @BindView(R.id.grid_item_image)
        ImageView mImageView;
        @BindView(R.id.grid_item_title)
        TextView titleTv;

        public GridHolder(View itemView) {
            super(itemView);
            // The image spans half of the screen width minus dp2px(34f), with a height two thirds
            // of that width. A 600 px width gives a height of 400 px.
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)) / 2;
            int height = width * 2 / 3;
            mImageView.getLayoutParams().height = height;
        }

        @Override
        public void bindData(InfoListItem data, int position) {
            titleTv.setText(data.getTitleText());
            String url = data.getImageUrl();
            if (!InputValidator.isEmpty(url)) {
                // Only the first URL of a comma-separated list is shown, so "a.jpg,b.jpg" becomes
                // "a.jpg". A null or empty URL becomes "" before loading.
                if (url.contains(",")) {
                    url = url.split(",")[0];
                }
            } else {
                url = "";
            }
            loadImage(mImageView, url);
        }
    }

    private void loadImage(ImageView mImageView, String url) {
        // The placeholder and the error image both use general_default_imagebg3_2, the same
        // drawable shown in save-flow mode. An item therefore looks the same while loading, on
        // failure and with save-flow on.
        if (!saveFlowOpen) {
            //未开启省流量，显示网络图片
            new ImageLoadBuilder()
                    .into(mImageView)
                    .load(url)
                    .applyDefaults()
                    .placeholder(R.drawable.general_default_imagebg3_2)
                    .error(R.drawable.general_default_imagebg3_2)
                    .show();
        } else {
            //开启省流量，显示本地默认图
            mImageView.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }
}
