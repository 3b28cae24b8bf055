/*
 * Pages banner images for a ViewPager. With more than one entry it reports Integer.MAX_VALUE pages
 * and wraps positions with modulo, so paging never ends. Each page is an ImageView built on demand
 * that loads the entry's first image with "_middle" replaced by "_big". A tap opens the entry
 * through ListIntentMethod. Because getItemPosition returns POSITION_NONE, notifyChanged rebuilds
 * every page from the new list.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表轮播图适配器
 */
public class InfolistBannerAdapter extends PagerAdapter {

    private Activity activity;
    private List<InfoListEntity> list = new ArrayList<InfoListEntity>();
    private SharedPreferences sharedPreferences;
    private Boolean issaveflowopen;
    public InfolistBannerAdapter(Activity activity, List<InfoListEntity> list) {
        this.activity = activity;
        this.list = list;
        sharedPreferences = this.activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        // Read once, so save-traffic changes apply only to a new adapter.
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen",false);//是否打开保存流量
    }

    /**
     * 广告栏进行变动
     *
     * @param list
     */
    public void notifyChanged(ArrayList<InfoListEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so after notifyDataSetChanged the pager destroys and
        // re-creates all pages from the current list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is its own key object, matched by identity in isViewFromObject, so it is
        // removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // 多于一张时无限轮播
        if (list.size() > 1) {
            // Example: with 3 entries, page 7 shows entry 7 % 3 = 1. One entry gives a single
            // page, and an empty list gives 0 pages, so instantiateItem is never called with size
            // 0.
            return Integer.MAX_VALUE;
        }
        return list.size();

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final InfoListEntity cardInfoEntity = list.get(position % list.size());
        ImageView card_banner_img = (ImageView) LayoutInflater.from(activity).inflate(R.layout.infolist_item_imageview, null);
        //获取banner图的url
        String banner_url = cardInfoEntity.getImageurl();
        // The empty-string case needs no branch of its own, since replaceAll leaves "" unchanged.
        if (issaveflowopen || banner_url == null) {
            banner_url = "";
        } else if (banner_url.contains(",")) {
            banner_url = banner_url.split(",")[0];
            // replaceAll treats "_middle" as a regex and replaces every occurrence. Example:
            // "x_middle.jpg,y.jpg" becomes "x_big.jpg".
            banner_url = banner_url.replaceAll("_middle","_big");
        } else {
            banner_url = banner_url.replaceAll("_middle","_big");
        }
        // The placeholder is shown until the loader delivers a non-null bitmap.
        card_banner_img.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
        ImageLoadUtil.loadNetImage(banner_url, card_banner_img, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        });
        card_banner_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ScreenOperationUtil.isFastDoubleClick()) {
                    // The entity is the captured cardInfoEntity, but the iscomment value is read
                    // from list at click time, using the position modulo the list's current size.
                    Intent intent = ListIntentMethod.intentActivity(activity, cardInfoEntity, "", "", list.get(position % list.size()).getIscomment());
                    // A null intent starts nothing.
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                }
            }
        });
        container.addView(card_banner_img);
        return card_banner_img;
    }
}
