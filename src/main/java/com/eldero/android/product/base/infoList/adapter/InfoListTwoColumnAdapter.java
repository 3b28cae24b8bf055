/*
 * Shows a flat list of InfoListEntity two per row. getNewList groups neighbouring entries into
 * pairs held in newlist, and the row count is the number of groups. getView fills the left half
 * and, when present, the right half with a title and the first image URL. Each half opens the
 * entity through ListIntentMethod with the adapter's iscomment value. The save-traffic preference
 * is read once, at construction, and blanks image URLs. notifyChanged regroups and then refreshes
 * the list.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息中心频道内容：双列适配器
 * 对每条数据进行操作
 */
public class InfoListTwoColumnAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Each inner list holds one or two entries, and only the last group can hold one.
     */
    private List<ArrayList<InfoListEntity>> newlist = new ArrayList<ArrayList<InfoListEntity>>();
    private int iscomment = 1;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in the constructor, so a later change to the preference is seen only by a new
     * adapter.
     */
    private Boolean issaveflowopen;

    public InfoListTwoColumnAdapter(List<InfoListEntity> list,
                                    Activity activity, int iscomment) {
        this.activity = activity;
        this.iscomment = iscomment;
        sharedPreferences = this.activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);//是否打开保存流量
        getNewList(list);
    }

    /*
     * 把list两两分组，条数为奇数时最后一组只有一条
     */
    public void getNewList(List<InfoListEntity> list) {

        // The groups are built in a local list and assigned at the end, so newlist is replaced as
        // a whole.
        ArrayList<ArrayList<InfoListEntity>> nlist = new ArrayList<ArrayList<InfoListEntity>>();
        // Example: 4 entries give [0,1],[2,3]. With 5 entries the loop runs i = 0..2, and i == 2
        // gets only [4]. With 0 entries the even branch builds no groups and getCount returns 0.
        if (list.size() % 2 == 0) {
            for (int i = 0; i < list.size() / 2; i++) {

                ArrayList<InfoListEntity> glist = new ArrayList<InfoListEntity>();
                glist.add(list.get(i * 2));
                glist.add(list.get(i * 2 + 1));

                nlist.add(glist);
            }
        } else {
            for (int i = 0; i < list.size() / 2 + 1; i++) {

                ArrayList<InfoListEntity> glist = new ArrayList<InfoListEntity>();
                if (i == list.size() / 2) {
                    glist.add(list.get(2 * i));
                } else {
                    glist.add(list.get(2 * i));
                    glist.add(list.get(2 * i + 1));
                }
                nlist.add(glist);
            }
        }
        newlist = nlist;

    }

    /**
     * 重新加载数据
     *
     * @param list
     */
    public void notifyChanged(List<InfoListEntity> list) {
        // The list must be regrouped before notifying, or the view would still read the old
        // groups.
        getNewList(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newlist.size();
    }

    @Override
    public Object getItem(int position) {
        return newlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArrayList<InfoListEntity> list = newlist.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic, null);
        }
        LinearLayout left = ViewHolder.get(convertView, R.id.left_linear);
        LinearLayout right = ViewHolder.get(convertView, R.id.right_linear);

        ImageView left_img = ViewHolder.get(convertView, R.id.left_imageView);
        ImageView right_img = ViewHolder.get(convertView, R.id.right_imageView);

        TextView left_tv = ViewHolder.get(convertView, R.id.left_tv);
        TextView right_tv = ViewHolder.get(convertView, R.id.right_tv);
        // Each image is half of the screen width less 30dp, at a 4:3 ratio. Example: a 1080px
        // screen at density 3 gives (1080 - 90) / 2 = 495 wide and 495 * 3 / 4 = 371 high.
        int drawwidth = (Complat_DensityUtils.getScreenW(activity) - Complat_DensityUtils.dip2px(activity, 30f)) / 2;
        int drawheight = drawwidth * 3 / 4;
        LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(
                drawwidth, drawheight);
        left_img.setLayoutParams(imgparams);
        right_img.setLayoutParams(imgparams);
        final InfoListEntity leftentity = list.get(0);
        String lefttext = leftentity.getInfotitle();
        String imageurl = leftentity.getImageurl();
        String leftimg = "";
        leftimg = splitImgUrl(imageurl);
        left_tv.setText(lefttext);
        loadImage(left_img, leftimg);
        // Visibility is set in both branches because a recycled row may have hidden the right half
        // earlier.
        if (list.size() == 1) {
            right.setVisibility(View.GONE);
        } else if (list.size() == 2) {
            right.setVisibility(View.VISIBLE);
            final InfoListEntity rightentity = list.get(1);
            String righttext = rightentity.getInfotitle();
            String rightimgurl = rightentity.getImageurl();
            String rightimg = "";
            rightimg = splitImgUrl(rightimgurl);
            right_tv.setText(righttext);
            loadImage(right_img, rightimg);
            // Listeners are set again on every bind so a recycled row opens its current entities,
            // not earlier ones.
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ListIntentMethod.intentActivity(activity, rightentity, "", "", iscomment);
                    activity.startActivity(intent);
                }
            });
        }
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ListIntentMethod.intentActivity(activity, leftentity, "", "", iscomment);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 处理图片资源路径获取第一张图片
     *
     * @param imageurl
     * @return
     */
    private String splitImgUrl(String imageurl) {
        // Returns "" for null or empty input, otherwise the text before the first comma. Example:
        // "a.jpg,b.jpg" gives "a.jpg".
        String img = "";
        if (imageurl == null || "".equals(imageurl)) {
            return img;
        } else {
            if (imageurl.contains(",")) {
                img = imageurl.split(",")[0];
            } else {
                img = imageurl;
            }
            return img;
        }
    }


    private void loadImage(ImageView v, String url) {
        // The placeholder is shown first so a recycled view does not keep the previous row's image
        // while loading.
        v.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));

        // With save-traffic on, an empty URL is passed rather than skipping the call.
        if (issaveflowopen) {
            url = "";
        }
        ImageLoadUtil.loadNetImage(url, v, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The placeholder stays when no bitmap was produced.
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        });
    }
}
