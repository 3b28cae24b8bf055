/*
 * A plain RecyclerView adapter for the paged "more results" list. It shows either info items or
 * light-app items as icon-and-title rows, depending on the type string it is built with. The set
 * methods replace a list for the first page or a refresh, and the add methods append the next
 * page. Each is followed by notifyDataSetChanged, so the whole list is rebound. Row taps open the
 * item through ItemRouter or AppWebviewActivity, and taps that ClickUtils reports as fast double
 * clicks are ignored.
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

import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppItem;

import java.util.ArrayList;
import java.util.List;

public class SeachMoreInfoAdapter extends RecyclerView.Adapter {
    private List<InfoListItem> infoItems = new ArrayList<>();
    private List<LightAppItem> appItems = new ArrayList<>();
    private Activity activity;
    /**
     * Fixed for the adapter's life. A value ending in "INFO" selects infoItems and anything else
     * selects appItems, both in getItemCount and in onBindViewHolder.
     */
    private String type ;
    public static String INFO_TYPE = "INFO";
    public static String APP_TYPE = "APP";
    public SeachMoreInfoAdapter(Activity activity,String type) {
        this.activity = activity;
        this.type = type;
    }
    /**
     * Stores the caller's list itself. Later addInfoItems calls append into that same object, so
     * the caller's list grows with each page.
     */
    public void setInfoItems(List<InfoListItem> items){
        this.infoItems = items;
        notifyDataSetChanged();
    }
    public void setAppItems(List<LightAppItem> items) {
        this.appItems = items;
        notifyDataSetChanged();
    }
    /**
     * Appends a page after whatever setInfoItems stored. SearchMoreActivity calls this only with a
     * non-null, non-empty list.
     */
    public void addInfoItems(List<InfoListItem> items){
        this.infoItems.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Appends app rows into the list last given to setAppItems, or into the initial empty list.
     */
    public void addAppItems(List<LightAppItem> items) {
        this.appItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout and one holder type serve both kinds of row, and the choice happens at bind
        // time.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder returns only TitleHolder.
        if (type.endsWith(INFO_TYPE)){
            ((TitleHolder) holder).bindInfoItem(infoItems.get(position));
        }else {
            ((TitleHolder) holder).bindAppItem(appItems.get(position));
        }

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
         * Rebinding sets the info icon and title and replaces the row click listener, so a
         * recycled holder opens the item it now shows and not the one it held before.
         */
        public void bindInfoItem(InfoListItem item) {
            item_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ig_search_infolist));
            titleTv.setText(item.getTitleText());
            rl_item.setOnClickListener(view -> onInfoClick(item, view));
        }

        private void onInfoClick(InfoListItem item, View view) {
            // A tap that ClickUtils flags as a fast double click returns without opening anything.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            ItemRouter.open(activity, item, "");
        }

        /**
         * Shows the app icon and title and attaches a listener that captures this app item.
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
            // Passes the subtitle, the title twice and the app id to AppWebviewActivity.start, and
            // fills the other slots with empty strings.
            AppWebviewActivity.start(activity, appItem.getSubtitle(), appItem.getTitle(), "", "", appItem.getAppId(),appItem.getTitle(),"");
        }
    }
}
