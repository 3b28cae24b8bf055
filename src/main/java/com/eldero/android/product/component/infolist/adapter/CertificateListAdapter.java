/*
 * Lists certificate search results in a ListView, one row per SearchResult, showing its name and
 * its certificate number after the label "证书号：". Positions double as item ids, and getView
 * inflates a new row with a null parent on each call, picking the layout by the length of the
 * name.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.SearchResult;

import java.util.ArrayList;

public class CertificateListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<SearchResult> items;
	private Context context;
	
	public CertificateListAdapter(ArrayList<SearchResult> items,Context context) {
		this.inflater = LayoutInflater.from(context);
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
		View view = null;
		String therename = items.get(position).getName();
		// Names longer than six characters get search_zslist_item and all others get
		// search_zslist_item2, so both layouts must hold the name and zsh views. For example, a
		// seven-character name takes the first layout and a six-character one takes the second. A
		// null name throws here.
		if(therename.length() > 6) {
			view = inflater.inflate(R.layout.search_zslist_item, null);
			TextView tv_name = (TextView) view.findViewById(R.id.name);
			TextView tv_zsh = (TextView) view.findViewById(R.id.zsh);
			tv_name.setText(items.get(position).getName());
			tv_zsh.setText("证书号：" + items.get(position).getCertificateNum());
		}else {
			view = inflater.inflate(R.layout.search_zslist_item2, null);
			TextView tv_name = (TextView) view.findViewById(R.id.name);
			TextView tv_zsh = (TextView) view.findViewById(R.id.zsh);
			tv_name.setText(items.get(position).getName());
			tv_zsh.setText("证书号：" + items.get(position).getCertificateNum());
		}
		return view;
	}

	

}
