/*
 * Adapter for the items inside one home-page card, choosing among three layouts by position and by
 * whether the item has an image. Only the first item can use the large top layout; other items
 * with an image use the left-picture layout, and items without one use the text layout. Each bind
 * formats the time, keeps only the first of any comma-separated image URLs, shows a placeholder
 * and then calls ImageLoadUtil. The constructor also reads screen metrics and the save-flow
 * preference.
 */
package com.eldero.android.product.base.cardColumnWithInfoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

/**
 * 首页卡片模块内部列表适配器
 */
public class CardListAdapter extends BaseAdapter {

    private ArrayList<InfoListEntity> list = new ArrayList<>();
    private Activity activity;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in the constructor from the "config_info" preferences, defaulting to false, so a
     * later change is not seen by this instance.
     */
    private Boolean issaveflowopen;
    int windowWidth;
    int windowHeight;
    double density;
    /**
     * These values are returned by getItemViewType and must stay within 0 to getViewTypeCount() -
     * 1 for ListView view recycling to work.
     */
    private final int listtypetop = 0;// 有图片并且置顶
    private final int listtypeleftpic = 1;// 有图片并且不置顶
    private final int listtypeleftnopic = 2;// 无图片

    /**
     * @param activity
     * @param list
     */
    public CardListAdapter(ArrayList<InfoListEntity> list, Activity activity) {
        this.activity = activity;
        this.list = list;
        computeViewSize();
        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    /**
     * 通知列表数据发生变化
     */
    public void notifyChanged(ArrayList<InfoListEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Three, one for each of the type constants above.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        InfoListEntity entity = list.get(position);
        String imageurl = entity.getImageurl();

        // Only position 0 can get the top layout. For example, items with images at positions 0
        // and 1 and none at position 2 get top, leftpic and nopic.
        if (position == 0) {
            if (StringUtil.isEmpty(imageurl))
                return listtypeleftnopic;
            else
                return listtypetop;
        } else {
            if (StringUtil.isEmpty(imageurl)) {// 没图片
                return listtypeleftnopic;
            } else {// 有图片
                return listtypeleftpic;
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        InfoListEntity entity = list.get(position);
        String imageurl = entity.getImageurl();
        String time = entity.getTime();
        String infotitle = entity.getInfotitle();
        String source = entity.getSource();

        // Because ListView recycles views per type, a non-null view passed in was inflated from
        // the layout matching this type.
        int type = getItemViewType(position);
        ImageView imageView = null;
        TextView title = null;
        TextView times = null;
        TextView sources = null;
        switch (type) {
            case listtypetop:
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.cardcolumn_infolist_item_one, null);
                }
                imageView = ViewHolder.get(view, R.id.card_item_image);
                title = ViewHolder.get(view, R.id.card_item_title);
                times = ViewHolder.get(view, R.id.card_item_time);

                RelativeLayout layout = ViewHolder.get(view, R.id.card_bottom_r1);
                // Alpha 200 out of 255 makes the caption strip's background partly see-through
                // over the image.
                layout.getBackground().setAlpha(200);

                // A non-empty time is epoch milliseconds formatted by formatDate1; an empty or
                // null value is shown unchanged.
                if (time != null && !"".equals(time)) {
                    time = TimeConvertUtil.formatDate1(Long.parseLong(time));
                }

                // imageurl may hold several comma-separated URLs, and only the first is shown:
                // "a,b" becomes "a".
                if ((imageurl.indexOf(",")) != -1) {
                    String[] picUrlArray = imageurl.split(",");
                    imageurl = picUrlArray[0];
                }

                title.setText(infotitle);
                times.setText(time);
                // The placeholder is set first so a reused row shows it, not the previous item's
                // picture, until loadNetImage sets the new one.
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
                // 初始化缓存图片
                ImageLoadUtil.loadNetImage(imageurl, imageView);
                break;
            case listtypeleftpic:
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.cardcolumn_infolist_item_leftpic, null);
                }
                imageView = ViewHolder.get(view, R.id.card_infolist_item_image);
                title = ViewHolder.get(view, R.id.card_infolist_item_title);
                times = ViewHolder.get(view, R.id.card_infolist_item_time);
                sources = ViewHolder.get(view, R.id.card_infolist_item_source);

                if (time != null && !"".equals(time)) {
                    time = TimeConvertUtil.formatDate1(Long.parseLong(time));
                }
                if ((imageurl.indexOf(",")) != -1) {
                    String[] picUrlArray = imageurl.split(",");
                    imageurl = picUrlArray[0];
                }

                title.setText(infotitle);
                times.setText(time);
                sources.setText(source);
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
                ImageLoadUtil.loadNetImage(imageurl, imageView);
                break;
            // The text-only layout has no image view, so no image is loaded.
            case listtypeleftnopic:
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.cardcolumn_infolist_item_nopic, null);
                }
                title = ViewHolder.get(view, R.id.card_infolist_item_title);
                times = ViewHolder.get(view, R.id.card_infolist_item_time);
                sources = ViewHolder.get(view, R.id.card_infolist_item_source);

                if (time != null && !"".equals(time)) {
                    time = TimeConvertUtil.formatDate1(Long.parseLong(time));
                }
                title.setText(infotitle);
                times.setText(time);
                sources.setText(source);
                break;

        }

        return view;
    }

    /**
     * 计算展示item屏幕尺寸
     */
    private void computeViewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // density is the dpi scale relative to 160, e.g. 480 dpi gives 3.0.
        density = (double) dm.densityDpi / 160;
        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;
    }
}
