/*
 * Fills a grid with one text cell per column, showing each column's resource name; no click
 * handling happens in this class, and the caller's list is read in place, not copied.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 栏目切换设置页面中未订阅的栏目，点击添加到已订阅
 */
public class DyListAdapter extends BaseAdapter {
	private Activity activity;
	private List<ColumnEntity> list;

	public DyListAdapter(Activity activity, List<ColumnEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; it is the caller's own list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift when columns are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled cells are reused; new ones are inflated without a parent.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.sd_moreservice_grid_onlytitle_item, null);
		}
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		tv_name.setText(list.get(position).getResourceName());
		return view;
	}
}
