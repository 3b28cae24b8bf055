/*
 * Feeds a staggered two-column grid of InfoListItem cards, where each card shows the item's title
 * and possibly an image. The image is the first URL from the item's comma-separated image list,
 * loaded through Glide, and is skipped when the cached save-flow setting is on or the item has no
 * URL. setItems replaces the backing list and addItems appends to it; both notify the attached
 * view. The image view's tag records the URL the card currently expects, so a bitmap that arrives
 * after the view was rebound to another item is dropped. Tapping a card routes to its item through
 * ItemRouter, unless the tap follows the previous one too quickly.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldero.android.complat.util.CacheStore;
import com.eldero.android.complat.util.ClickUtils;
import com.eldero.android.complat.util.DensityUtils;
import com.eldero.android.complat.util.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.platform.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InfoListStaggeredAdapter extends BaseAdapter {

    private List<InfoListItem> items = new ArrayList<>();
    private Activity activity;
    private Boolean saveFlowOpen;

    public InfoListStaggeredAdapter(Activity activity) {
        this.activity = activity;

    }

    /**
     * Keeps the given list itself, so a later addItems call appends into that same list object.
     */
    public void setItems(List<InfoListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<InfoListItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<InfoListItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The setting is read from CacheStore on every row bind, so a change takes effect the next
        // time a row is bound.
        saveFlowOpen = CacheStore.getInstance().getBoolean("issetting_saveflowopen", false);
        final InfoListItem itemVo = items.get(position);
        String title = itemVo.getTitleText();
        String imageurl = itemVo.getImageUrl();

        // A null, empty or suppressed URL becomes "", which later selects the placeholder branch.
        // A value like "a.jpg,b.jpg" keeps only "a.jpg".
        if (saveFlowOpen || imageurl == null || "".equals(imageurl)) {
            imageurl = "";
        } else if (imageurl.contains(",")) {
            imageurl = imageurl.split(",")[0];
        }
        final String picurl = imageurl;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_staggered_item, null);
        }

        final ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.news_pic);
        // Tagging the view with the URL this bind expects lets the asynchronous Glide callback
        // check whether the view has since been rebound to another item.
        imageView.setTag(R.id.news_pic, picurl);

        TextView newsTitleTv = (TextView) ViewHolder.get(convertView, R.id.news_title);
        newsTitleTv.setText(title);

        convertView.setOnClickListener(InfoListStaggeredAdapter::onStaggeredItemClick);
        if (!"".equals(picurl)) {
            imageView.setVisibility(View.VISIBLE);
            // Requests the larger variant by replacing "_middle" with "_big" in the URL. The image
            // is decoded as a Bitmap so its real size can drive the layout.
            Glide.with(activity).asBitmap().load(picurl.replace("_middle", "_big")).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // If the tag no longer matches, the result is ignored, so a slow load cannot
                    // overwrite the image of a recycled card.
                    if (!picurl.equals(imageView.getTag(R.id.news_pic))) {
                        return;
                    }
                    // Column width is half the screen minus 30dp of spacing, and the height keeps
                    // the bitmap's aspect ratio. On a 1080px screen where 30dp is 90px, width is
                    // (1080-90)/2 = 495, and an 800x600 bitmap gets height 600*495/800 = 371 after
                    // integer division.
                    if (resource != null) {
                        //维持比利
                        int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) / 2;
                        int height = resource.getHeight() * width / resource.getWidth();//缩放后的高度
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    } else {
                        // Without a bitmap, the card falls back to a 2:1 placeholder, for example
                        // 495 wide by 247 high.
                        int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) / 2;
                        int height = width / 2;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(R.drawable.general_default_imagebg2_1);
                    }

                }
            });

        } else {
            // Uses the same 2:1 placeholder sizing as the null-bitmap case, applied here when no
            // URL is to be loaded at all.
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) / 2;
            int height = width / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }


        // The lambda captures itemVo, so a recycled row opens the item it was most recently bound
        // to.
        convertView.setOnClickListener(view -> openInfoItem(itemVo, view));
        return convertView;
    }

    private static void onStaggeredItemClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
    }


    /**
     * Rapid repeat taps are dropped by ClickUtils.isFastClick before routing; the route call
     * passes an empty string as its third argument.
     */
    private void openInfoItem(InfoListItem infoListItem, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        ItemRouter.route(activity, infoListItem, "");
    }

}
