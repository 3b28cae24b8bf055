/*
 * Adapter that lists subscription category names. It highlights the row whose position equals the
 * static SubscribeListActivity.selectitem_position. Changing that field alone does not repaint, so
 * callers must also call notifyChanged or notifyDataSetChanged.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeClassifyEntity;

import java.util.List;

/**
 * 订阅分类列表，当前选中的分类（SubscribeListActivity.selectitem_position）突出显示
 */
public class SubscribeClassifyAdapter extends BaseAdapter {
	private Activity activity;
	private List<SubscribeClassifyEntity> list;

	public SubscribeClassifyAdapter(Activity activity, List<SubscribeClassifyEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Swaps in a new list reference and refreshes. The selected position is not adjusted, so if
	 * the list shrinks below it, no row is highlighted.
	 */
	public void notifyChanged(List<SubscribeClassifyEntity> list) {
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
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.sd_moreservice_grid_onlytitle_item, null);
		}
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		tv_name.setText(list.get(position).getClassname());
		// Both branches set background and text colour because recycled views keep their previous
		// state. Without the else branch, a view once used for the selected row would stay white.
		if (position == SubscribeListActivity.selectitem_position) {
			view.setBackgroundColor(activity.getResources().getColor(R.color.white));
			tv_name.setTextColor(activity.getResources().getColor(R.color.app_theme_color));
		} else {
			view.setBackgroundColor(activity.getResources().getColor(R.color.bottom_bg_color));
			tv_name.setTextColor(activity.getResources().getColor(R.color.list_title_color));
		}
		return view;
	}
}
