/*
 * Feeds the feedback list with one row for each OpinionItem, showing the login name, formatted
 * creation time and content. The activity replaces the whole list with setItems on refresh and
 * grows it with appendItems on load more. Both notify the list view to redraw.
 */
package com.eldero.android.product.appproject.opinion;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.complat.utils.TimeUtils;
import com.eldero.android.product.R;
import com.eldero.android.platform.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OpinionAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts as an empty list. After setItems it is the caller's list, and getItems exposes it so
     * the activity can read the load-more cursor.
     */
    private List<OpinionItem> items = new ArrayList<OpinionItem>();

    public OpinionAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<OpinionItem> getItems() {
        return items;
    }

    public void setItems(List<OpinionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<OpinionItem> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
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
        // Rows are inflated only when no recycled view is passed in; recycled rows get all three
        // texts rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, parent, false);
        }
        TextView titleView = (TextView) ViewHolder.get(convertView, R.id.opinionlist_item_title);
        TextView timeView = (TextView) ViewHolder.get(convertView, R.id.opinionlist_item_time);
        TextView contentView = (TextView) ViewHolder.get(convertView, R.id.opinionlist_item_content);
        OpinionItem item = items.get(position);
        String loginname = item.getLoginName();
        // A null or empty login name falls back to a fixed label.
        if (loginname == null || "".equals(loginname)) {
            loginname = "游客";
        }
        String createTime = item.getCreateTime();
        String timeStr = "";
        if (createTime != null && !"".equals(createTime)) {
            // createTime must be a decimal long string, or Long.parseLong throws
            // NumberFormatException. An empty or null value leaves the time blank.
            timeStr = TimeUtils.formatDate(Long.parseLong(createTime));
        }
        titleView.setText(loginname);
        timeView.setText(timeStr);
        // Two full-width spaces indent the first line of the content.
        contentView.setText("　　" + item.getContent());
        return convertView;
    }
}
