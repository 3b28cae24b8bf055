/*
 * Adapts a list of CodeNameEntity values for an AdapterView. Each row is built from the
 * search_djlist_item layout and shows the entity's name. The row at position 0 uses text color
 * #808792, and every later row uses #000000.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.CodeNameEntity;

import java.util.ArrayList;

public class DjListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<CodeNameEntity> items;
    private Context context;

    /**
     * Stores the caller's list itself rather than a copy, so the count and the rows follow that
     * list's current contents. The id of each row is simply its position.
     */
    public DjListAdapter(ArrayList<CodeNameEntity> items, Context context) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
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
        convertView = inflater.inflate(R.layout.search_djlist_item, null);
        TextView sendTv = (TextView) convertView.findViewById(R.id.simple_listview_textview);
        // Only position 0 gets the separate color. For entities [A, B, C], A is drawn in #808792
        // while B and C are drawn in #000000.
        if (position == 0) {
            sendTv.setTextColor(Color.parseColor("#808792"));
        } else {
            sendTv.setTextColor(Color.parseColor("#000000"));
        }
        sendTv.setText(items.get(position).getName());
        return convertView;
    }
}
