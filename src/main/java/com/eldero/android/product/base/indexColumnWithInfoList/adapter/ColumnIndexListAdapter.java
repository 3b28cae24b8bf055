/*
 * List adapter with one row per ColumnEntity. Each row shows the column's resource name as a
 * heading above a nested MyListView of the InfoListEntity items that share its resource id.
 * Tapping a nested item asks ListIntentMethod for an Intent and, if one is returned, starts it for
 * a result with request code 3. notifyChanged replaces both lists at once.
 */
package com.eldero.android.product.base.indexColumnWithInfoList.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.MyListView;

import java.util.ArrayList;

public class ColumnIndexListAdapter extends BaseAdapter{
	private Activity activity;
	/**
	 * These defaults are replaced by the constructor, which keeps the caller's list objects.
	 * Changes the caller makes to those lists show up after the next notifyDataSetChanged.
	 */
	private ArrayList<ColumnEntity> columnlist = new ArrayList<ColumnEntity>();
	private ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
	public ColumnIndexListAdapter(Activity activity,ArrayList<ColumnEntity> columnlist,ArrayList<InfoListEntity> infolist){
		this.activity=activity;
		this.columnlist=columnlist;
		this.infolist=infolist;
	}
	
	/**
	 * Swaps both list references together and redraws, so the headings and the items grouped under
	 * them always come from the same update.
	 */
	public void notifyChanged(ArrayList<ColumnEntity> columnlist,ArrayList<InfoListEntity> infolist){
		this.columnlist=columnlist;
		this.infolist=infolist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return columnlist.size();
	}

	@Override
	public Object getItem(int position) {
		return columnlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ColumnEntity item = columnlist.get(position);
		// Recycled rows are reused as they are; the separator, title, nested adapter and click
		// listener are all set again below, so no state from an earlier position carries over.
		if(convertView==null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.column_infolist_addview, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.class_title);
		View topline=(View)convertView.findViewById(R.id.topline);
		// Only the first row hides its top separator.
		if (position==0) {
			topline.setVisibility(View.GONE);
		}else {
			topline.setVisibility(View.VISIBLE);
		}
		
		String resourceId = item.getResourceId();
		String resourceName = item.getResourceName();
		text.setText(resourceName);
		// Rebuilt on every getView call by scanning the whole info list. For example, a column
		// with resource id "A" and items with ids A, B, A gets the first and third items.
		final ArrayList<InfoListEntity> moreEntities=new ArrayList<InfoListEntity>();
		for (int i = 0; i < infolist.size(); i++) {
			if (infolist.get(i).getResourceId().equals(resourceId)) {
				moreEntities.add(infolist.get(i));
			}
		}
		MyListView more= (MyListView) convertView.findViewById(R.id.apply_mylist_view);
		//设置小标题下的listview的adapter，资源id（通过资源id对应title下的父栏目下的子栏目）
		more.setAdapter(new InfoListAdapter(moreEntities,activity));
		// The listener captures this row's filtered list, so poi indexes the same items the nested
		// list is showing.
		more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int poi, long id) {
				Intent intent=ListIntentMethod.intentActivity(activity, moreEntities.get(poi), "", "",moreEntities.get(poi).getIscomment());
				// A null Intent means the tap does nothing.
				if (intent==null) {
				}else {
					activity.startActivityForResult(intent,3);
				}
			}
		});
		return convertView;
	}


	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
}
