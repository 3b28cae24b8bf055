/*
 * Adapts a list of resource entries for a ListView, showing each entry's name and its certificate
 * number after a label prefix. Each row picks one of two layouts according to the length of the
 * name.
 */
package com.eldero.android.product.application.control.DJQuery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJResourceEntity;

import java.util.ArrayList;

public class DJResourseAdapter extends BaseAdapter {

	private ArrayList<SearchDJResourceEntity> resArray;
	private LayoutInflater mInflater;
	private Context context;

	public DJResourseAdapter(ArrayList<SearchDJResourceEntity> resArray,
			Context context) {

		this.mInflater = LayoutInflater.from(context);
		this.resArray = resArray;
		this.context = context;
	}

	@Override
	public int getCount() {
		return resArray.size();
	}

	@Override
	public Object getItem(int position) {
		return resArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is ignored, so rows are not
		// reused.
		View view = null;
		// More than six characters picks search_zslist_item, otherwise search_zslist_item2; a
		// seven-character name takes the first branch and a six-character one the second.
		if (resArray.get(position).getName().length() > 6) {
			view = mInflater.inflate(R.layout.search_zslist_item, null);
			// Both layouts must contain views with the ids name and zsh, since both branches read
			// the same ids.
			TextView title = (TextView) view.findViewById(R.id.name);
			TextView tvcerd = (TextView) view.findViewById(R.id.zsh);
			title.setText(resArray.get(position).getName());
			tvcerd.setText("证书号："
					+ resArray.get(position).getCertificate_num());
		} else {
			view = mInflater.inflate(R.layout.search_zslist_item2, null);
			TextView title = (TextView) view.findViewById(R.id.name);
			TextView tvcerd = (TextView) view.findViewById(R.id.zsh);
			title.setText(resArray.get(position).getName());
			tvcerd.setText("证书号："
					+ resArray.get(position).getCertificate_num());
		}

		return view;
	}
}
