/*
 * Feeds a grid or list with one text cell per channel entity, showing only the entity's name; the
 * adapter reads the caller's list in place, so changes to that list appear after the owning view
 * is told the data changed.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;

import java.util.List;

/**
 * 首页“更多”弹框中的频道
 */
public class ChannelMoreAdapter extends BaseAdapter {
	private List<IndexFrameEntity> list;
	private Activity activity;

	public ChannelMoreAdapter(List<IndexFrameEntity> list, Activity activity, Handler handler) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The list must not be null; the adapter keeps the caller's reference rather than a copy.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled cell is reused and only a fresh one is inflated; inflating with a null parent
		// drops the layout params of the item root.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.sd_moreservice_grid_onlytitle_item, null);
		}
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		tv_name.setText(list.get(position).getName());
		return view;
	}
}
