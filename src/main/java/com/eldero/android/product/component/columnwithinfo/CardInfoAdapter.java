/*
 * Adapts a list of InfoListItem rows into four card layouts for a ListView. getItemViewType picks
 * each row's layout from the row's own title id and image and from the previous row's title id.
 * getView then inflates or reuses the matching layout, fills it, and passes image rows to
 * loadImage. getItemViewType also refreshes the shared saveFlowOpen flag from CacheStore, and
 * loadImage reads that flag, so getView must call getItemViewType before any image is loaded.
 * Screen metrics are read once from the Activity in the constructor.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.TimeUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.platform.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CardInfoAdapter extends BaseAdapter {
    /**
     * The four view type ids must stay within 0..3, because ListView uses them as indexes below
     * getViewTypeCount.
     */
    private final int TYPE_TOP = 0;
    private final int TYPE_LEFT_PIC = 1;
    private final int TYPE_NO_PIC = 2;
    private final int TYPE_COLUMN = 3;
    double density;
    int screenHeight;
    int screenWidth;
    private Activity activity;
    private List<InfoListItem> items = new ArrayList<>();
    /**
     * This boxed flag is set on each getItemViewType call and is null until the first call, so
     * loadImage must not run before that.
     */
    private Boolean saveFlowOpen;

    public CardInfoAdapter(Activity activity) {
        this.activity = activity;
        initScreenMetrics();
    }

    /**
     * Replaces the list reference rather than copying it, so a caller that keeps this list and
     * changes it affects what the adapter shows after the next notify.
     */
    public void setItems(List<InfoListItem> items) {
        this.items = items;
        notifyDataSetChanged();//通知listview 更新数据
    }

    public List<InfoListItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, here TYPE_TOP through
     * TYPE_COLUMN.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    //根据当前item及上一个item判断布局类型
    @Override
    public int getItemViewType(int i) {
        // Re-read on every call, so a changed setting takes effect on the next rebind; getView
        // relies on this line running before loadImage.
        saveFlowOpen = CacheStore.getInstance().getBoolean("issetting_saveflowopen", false);
        // 第一种情况 如果是栏目 ，显示栏目
        // 第二种情况 如果是列表标题，获取上一个标题比较有无图片
        // 第三种情况 判断图片
        String str = items.get(i).getImageUrl();
        String titleId = items.get(i).getTitleId();
        // A row without a title id is a column header. Example: title ids ["", "7", "8"] with
        // empty images give COLUMN, TOP, NO_PIC; with an image on the third row it would be
        // LEFT_PIC.
        if (titleId == null || "".equals(titleId)) {
            return TYPE_COLUMN;
        } else {
            // The first row has no predecessor, so a titled first row always uses the left picture
            // layout, whatever its image.
            if (i > 0) {
                String lastTitleId = items.get(i - 1).getTitleId();
                if (lastTitleId == null || "".equals(lastTitleId)) {
                    return TYPE_TOP;
                } else {
                    if (InputValidator.isEmpty((CharSequence) str)) {
                        return TYPE_NO_PIC;
                    } else {
                        return TYPE_LEFT_PIC;
                    }
                }
            } else {
                return TYPE_LEFT_PIC;
            }
        }
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        InfoListItem item = items.get(i);
        String imageUrl = item.getImageUrl();
        String time = item.getTime();
        String text = item.getTitleText();
        String source = item.getSource();
        //选择类型 判断是否为空，再根据情况加载页面
        int viewType = getItemViewType(i);

        switch (viewType) {
            case TYPE_LEFT_PIC:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity)
                            .inflate(R.layout.card_infolist_item_leftpic, null);
                }
                ImageView cardImage = (ImageView) ViewHolder.get(convertView, R.id.card_infolist_item_image);
                TextView cardTitle = (TextView) ViewHolder.get(convertView, R.id.card_infolist_item_title);
                TextView cardTime = (TextView) ViewHolder.get(convertView, R.id.card_infolist_item_time);
                TextView cardSource = (TextView) ViewHolder.get(convertView, R.id.card_infolist_item_source);

                // A non-empty time must parse as a long, or NumberFormatException leaves getView;
                // a null or empty time is shown as it is.
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatTime(Long.parseLong(time));
                }

                // Only the first of several comma-separated URLs is shown: "a.jpg,b.jpg" gives
                // "a.jpg". A null URL is passed on to loadImage unchanged.
                String url = imageUrl != null && imageUrl.contains(",") ? imageUrl.split(",")[0] : imageUrl;

                cardTitle.setText(text);
                cardTime.setText(time);
                cardSource.setText(source);
                loadImage(cardImage, url);
                break;
            case TYPE_NO_PIC:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity)
                            .inflate(R.layout.card_infolist_item_nopic, null);
                }
                TextView cardTitle2 = (TextView) ViewHolder.get(convertView, R.id.card_infolist_item_title);
                TextView cardTime2 = (TextView) ViewHolder.get(convertView, R.id.card_infolist_item_time);
                TextView cardSource2 = (TextView) ViewHolder.get(convertView, R.id.card_infolist_item_source);

                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatTime(Long.parseLong(time));
                }
                cardTitle2.setText(text);
                cardTime2.setText(time);
                cardSource2.setText(source);
                break;
            case TYPE_TOP:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity)
                            .inflate(R.layout.card_infolist_item_top, null);
                }
                ImageView cardImage3 = (ImageView) ViewHolder.get(convertView, R.id.card_item_image);
                TextView cardTitle3 = (TextView) ViewHolder.get(convertView, R.id.card_item_title);
                TextView cardTime3 = (TextView) ViewHolder.get(convertView, R.id.card_item_time);
                RelativeLayout cardTop3 = (RelativeLayout) ViewHolder.get(convertView, R.id.card_bottom_r1);

                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatTime(Long.parseLong(time));
                }

                String url3 = imageUrl != null && imageUrl.contains(",") ? imageUrl.split(",")[0] : imageUrl;
                cardTitle3.setText(text);
                cardTime3.setText(time);
                loadImage(cardImage3, url3);
                break;
            case TYPE_COLUMN:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity)
                            .inflate(R.layout.card_infolist_item_column, null);
                }
                LinearLayout topLayout = (LinearLayout) ViewHolder.get(convertView, R.id.card_top_ll);
                TextView cardTop = (TextView) ViewHolder.get(convertView, R.id.card_title);
                TextView cardBottom = (TextView) ViewHolder.get(convertView, R.id.card_time);
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatTime(Long.parseLong(time));
                }
                // Info type chooses which header parts show: "0" shows name and time, "1" time
                // only, "2" name only, and "3" hides the whole top layout. Any other value sets
                // nothing, so a recycled view keeps the visibility and text of its previous row.
                String columnInfoType = item.getInfoType();
                if ("0".equals(columnInfoType)) {
                    topLayout.setVisibility(View.VISIBLE);
                    cardTop.setVisibility(View.VISIBLE);
                    cardBottom.setVisibility(View.VISIBLE);
                    cardTop.setText(item.getResName());
                    cardBottom.setText(time);
                } else if ("1".equals(columnInfoType)) {
                    topLayout.setVisibility(View.VISIBLE);
                    cardTop.setVisibility(View.GONE);
                    cardBottom.setVisibility(View.VISIBLE);
                    cardBottom.setText(time);
                } else if ("2".equals(columnInfoType)) {
                    topLayout.setVisibility(View.VISIBLE);
                    cardTop.setVisibility(View.VISIBLE);
                    cardBottom.setVisibility(View.GONE);
                    cardTop.setText(item.getResName());
                } else if ("3".equals(columnInfoType)) {
                    topLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * When the flag is true, no load is started and the placeholder drawable is set directly.
     * Otherwise ImageLoader2 loads the URL, using the same drawable as both placeholder and error
     * image.
     */
    private void loadImage(ImageView imageView, String url) {
        if (!saveFlowOpen) {
            new ImageLoader2().into(imageView)
                    .load(url)
                    .placeholder(R.drawable.general_default_imagebg2_1) //设置默认图片
                    .error(R.drawable.general_default_imagebg2_1) //设置加载失败图片
                    .show();
        } else {
            imageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }
    }

    /**
     * density is the dpi scale relative to 160: a 480 dpi screen gives 3.0. Width and height are
     * raw pixels of the default display.
     */
    private void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.densityDpi * 1.0 / 160;
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }
}
