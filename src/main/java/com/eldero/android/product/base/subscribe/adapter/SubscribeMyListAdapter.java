/*
 * Adapter for the user's subscriptions that shows each entry's icon and name, in list order. Any
 * ordering, such as pinned entries first, must be applied before the list is passed in or swapped
 * with notifyChanged. The layout is shared with other lists, so its add button is hidden here.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;

import java.util.List;

/**
 * 我的订阅列表：栏目图标和名称（置顶的排在前面）
 */
public class SubscribeMyListAdapter extends BaseAdapter {
	private Activity activity;
	private List<SubscribeEntity> list;

	public SubscribeMyListAdapter(Activity activity, List<SubscribeEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	public void notifyChanged(List<SubscribeEntity> list) {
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
		SubscribeEntity entity = list.get(position);
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.subscribe_infolist_item, null);
		}
		TextView title = ViewHolder.get(view, R.id.subscribe_title);
		ImageView icon = ViewHolder.get(view, R.id.subscribe_icon);
		// Hidden on every bind, since recycled rows keep whatever visibility they last had.
		ViewHolder.get(view, R.id.subscribe_add).setVisibility(View.GONE);
		title.setText(entity.getResourceName());
		// The icon is loaded by URL through XImageUtil on each bind; an empty cateimgUrl is passed
		// on as is.
		XImageUtil.loadNetImage(entity.getCateimgUrl(), icon);
		return view;
	}
}
