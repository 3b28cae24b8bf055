/*
 * Adapter that shows each hot search entry's name in a single text cell. The list is held by
 * reference and can be swapped with notifyDataSetChanged(list), which also refreshes the attached
 * view.
 */
package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * 搜索热词宫格
 */
public class HistoryHotAdapter extends BaseAdapter {
	private List<HotsearchEntity> list;
	private Activity activity;

	public HistoryHotAdapter(List<HotsearchEntity> list, Activity activity, Handler handler) {
		this.list = list;
		this.activity = activity;
	}

	/**
	 * Replaces the list reference; a null list would make getCount throw.
	 */
	public void notifyDataSetChanged(List<HotsearchEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View view, ViewGroup parent) {
		// Convert views are reused, so the name is set on every call, not only when inflating.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.sd_moreservice_grid_onlytitle_item, null);
		}
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		tv_name.setText(list.get(position).getName());
		return view;
	}
}
