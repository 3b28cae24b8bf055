/*
 * Adapter for search history rows, each with a name and a delete icon. Tapping the icon deletes
 * that name through SearchHistoryBlf and asks it to reload. The reloaded data comes back through
 * the handler given to the constructor, not as a return value here.
 */
package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.base.search.model.SearchHistoryBlf;

import java.util.List;

/**
 * 搜索历史列表：每条可删除，删除后重新读取历史（handler收到333）
 */
public class Serch_history_listAdapter extends BaseAdapter {
	private Activity activity;
	private List<HotsearchEntity> list;
	private SearchHistoryBlf blf;

	public Serch_history_listAdapter(Activity activity, Handler handler, List<HotsearchEntity> list) {
		this.activity = activity;
		this.list = list;
		// The blf is built with this activity and handler, so whoever owns the handler receives
		// the delete-and-reload results.
		blf = new SearchHistoryBlf(activity, handler);
	}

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
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.search_history_list_item, null);
		}
		TextView item_name = ViewHolder.get(view, R.id.item_name);
		ImageView img_delete = ViewHolder.get(view, R.id.img_delete);
		// The name is captured per bind, so the listener deletes the entry shown in this row.
		// Because rows are recycled, each bind sets a new listener that replaces the old one.
		final String name = list.get(position).getName();
		item_name.setText(name);
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				blf.deleteCollection(name);
				blf.getInfoList();
			}
		});
		return view;
	}
}
