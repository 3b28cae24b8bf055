/*
 * Backs an ExpandableListView with a list of groups and a parallel list of child lists, where
 * childArray.get(i) holds the children of groupArray.get(i). Group and child rows share one
 * layout, with a holder kept in the view tag. Group 0 is drawn grey, and child names are indented
 * with leading spaces.
 */
package com.eldero.android.product.application.control.DJQuery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJAgreeEntity;

import java.util.ArrayList;

/**
 * 可展开listview的自定义适配器
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {


	/** 加载器  */
	private LayoutInflater inflater;

	/** 装父类的array  */
	private ArrayList<SearchDJAgreeEntity> groupArray;

	/** 装子类的array  */
	private ArrayList<ArrayList<SearchDJAgreeEntity>> childArray;

	private Context context;

	/**
	 * Shared by every instance; it holds the expanded flag of whichever group view was bound last.
	 */
	public static boolean isExpanded = false;

	public ExpandableAdapter(Context context,
			ArrayList<SearchDJAgreeEntity> lstPid,
			ArrayList<ArrayList<SearchDJAgreeEntity>> lstCid){
		// The context must be an Activity, or this cast throws.
		this.inflater=((Activity)context).getLayoutInflater();
		groupArray=lstPid;
		childArray=lstCid;

	}





	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires childArray to have an entry for every group index, even if that entry is an
		// empty list.
		return childArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ExpandableAdapter.isExpanded = isExpanded;
		TextviewHolder holder;
		// The TextView is inflated and cached only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.expanable_listview_item, parent, false);
			holder=new TextviewHolder();
			holder.agreeunit=(TextView)convertView
					.findViewById(R.id.simple_listview_textview);
			convertView.setTag(holder);
		}else{
			holder=(TextviewHolder)convertView.getTag();
		}

		String agreeunit = groupArray.get(groupPosition).getAgree_unit_name();
		holder.agreeunit.setText(agreeunit);
		// Both branches set the colour because a recycled view may still carry the grey from row
		// 0.
		if(groupPosition==0){
			holder.agreeunit.setTextColor(Color.parseColor("#808792"));
		}else{
			holder.agreeunit.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		TextviewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.expanable_listview_item, parent, false);
			holder=new TextviewHolder();
			holder.agreeunit=(TextView)convertView
					.findViewById(R.id.simple_listview_textview);
			convertView.setTag(holder);
		}else{
			holder=(TextviewHolder)convertView.getTag();
		}

		// Five leading spaces indent child names under their group.
		String agreeunit = "     " + childArray.get(groupPosition).get(childPosition).getAgree_unit_name();
		holder.agreeunit.setText(agreeunit);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the single text view of a row so that binding avoids repeated findViewById lookups.
	 */
	private class TextviewHolder{
		TextView agreeunit;

	}
}
