/*
 * Shows a list of item entries by name in a ListView, with one plain text row for each.
 */
package com.eldero.android.product.application.control.DJQuery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJItemEntity;

import java.util.ArrayList;

public class SearchDJListViewAdapter extends BaseAdapter {

	private ArrayList<SearchDJItemEntity> list;
	private LayoutInflater mInflater;
	private Context context;

	public SearchDJListViewAdapter(ArrayList<SearchDJItemEntity> list,
			Context context) {

		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
	}

	@Override
	public int getCount() {
		// Counts the caller's list directly, including any entry inserted before the adapter was
		// built.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; convertView is not reused.
		View view = mInflater.inflate(R.layout.search_djlist_item, null);
		TextView tv = (TextView) view
				.findViewById(R.id.simple_listview_textview);
		// Grey marks position 0, where SearchDJ_Sports inserts its clear entry; every other row is
		// black.
		if(position==0){
			tv.setTextColor(Color.parseColor("#808792"));
		}else{
			tv.setTextColor(Color.parseColor("#000000"));
		}
		// Shows only the item name; the item number stays in the entity for the click handler to
		// read.
		tv.setText(list.get(position).getItem_name());
		return view;
	}

}
