/*
 * BaseAdapter for the category column. It holds the category list and the highlighted index, and
 * renders each row as a title whose colour marks the selection. setData and setSelectedPosition
 * both refresh the list, and getClassifies returns the live list that the activity indexes into
 * when a row is tapped.
 */
package com.eldero.android.product.component.subscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

    private Context context;
    private List<SubscribeClassifyBean> classifies = new ArrayList<>();
    private int selectedPosition;

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SubscribeClassifyBean> classifies, int selectedPosition) {
        // Keeps the caller's list by reference, not a copy. getCount reads its size, so the list
        // must be non-null.
        this.classifies = classifies;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public List<SubscribeClassifyBean> getClassifies() {
        return classifies;
    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public Object getItem(int position) {
        return classifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeClassifyBean classify = classifies.get(position);
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item,parent,false);
        }
        TextView classify_item_title = ViewHolder.get(convertView,R.id.classify_item_title);
        classify_item_title.setText(classify.getClassname());
        // Both branches set the colour because convertView may be a recycled row still showing
        // another row's highlight. Unselected rows use grey #999999.
        if (selectedPosition == position) {
            classify_item_title.setTextColor(ContextCompat.getColor(context, R.color.top_bg_color));
        } else {
            classify_item_title.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }
}
