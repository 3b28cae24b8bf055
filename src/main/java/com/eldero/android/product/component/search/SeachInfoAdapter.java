/*
 * Renders search hits as one vlayout DelegateAdapter section of icon-and-title rows. The type
 * string given at construction decides whether rows come from the info list or the light-app list.
 * getItemCount and onBindViewHolder both branch on the same endsWith test, so the count and the
 * bound data come from the same list. Tapping a row opens an info item through ItemRouter or
 * starts AppWebviewActivity for an app, and a tap that ClickUtils reports as a fast double click
 * is dropped.
 */
package com.eldero.android.product.component.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppItem;

import java.util.ArrayList;
import java.util.List;

public class SeachInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private List<InfoListItem> infoItems = new ArrayList<>();
    private List<LightAppItem> appItems = new ArrayList<>();
    protected LayoutHelper layoutHelper;
    private Activity activity;
    /**
     * Matched with endsWith, so any value ending in "INFO" selects infoItems and every other
     * value, including APP_TYPE, selects appItems.
     */
    private String type;
    public static String INFO_TYPE = "INFO";
    public static String APP_TYPE = "APP";

    public SeachInfoAdapter(LayoutHelper layoutHelper, Activity activity,String type) {
        this.layoutHelper = layoutHelper;
        this.activity = activity;
        this.type = type;
    }
    /**
     * Keeps the caller's list object itself rather than a copy. notifyDataSetChanged makes the
     * DelegateAdapter ask for the count again and rebind the rows.
     */
    public void setAppItems(List<LightAppItem> items) {
        this.appItems = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the item_search layout and a TitleHolder whatever its kind, and the kind
        // is settled in onBindViewHolder rather than by viewType.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only TitleHolder.
        if (type.endsWith(INFO_TYPE)){
            ((TitleHolder) holder).bindInfoItem(infoItems.get(position));
        }else {
            ((TitleHolder) holder).bindAppItem(appItems.get(position));
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        if (type.endsWith(INFO_TYPE)){
            return infoItems.size();
        }else {
            return appItems.size();
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        TextView titleTv;
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;
        @BindView(R.id.item_image)
        ImageView item_image;
        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        /**
         * Sets the info icon and title, then attaches a new click listener that captures this
         * item, so a recycled holder opens the item it now shows.
         */
        public void bindInfoItem(InfoListItem item) {
            item_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ig_search_infolist));
            titleTv.setText(item.getTitleText());
            rl_item.setOnClickListener(view -> onInfoClick(item, view));
        }

        private void onInfoClick(InfoListItem item, View view) {
            // Returns early when ClickUtils reports a fast double click, so only a tap it lets
            // through opens the item.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            ItemRouter.open(activity, item, "");
        }

        /**
         * This is the app counterpart of bindInfoItem: it shows the app icon and the app title and
         * replaces the row listener on every bind.
         */
        public void bindAppItem(LightAppItem item){
            item_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ig_search_applist));
            titleTv.setText(item.getTitle());
            rl_item.setOnClickListener(view -> onAppClick(item, view));
        }

        private void onAppClick(LightAppItem appItem, View view) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Passes the subtitle, the title (in two slots) and the app id to
            // AppWebviewActivity.start, with empty strings in the remaining slots.
            AppWebviewActivity.start(activity, appItem.getSubtitle(), appItem.getTitle(), "", "", appItem.getAppId(),appItem.getTitle(),"");
        }
    }
}
