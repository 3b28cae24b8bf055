/*
 * Feeds an ExpandableListView from a list of AgreeUnitEntity groups and a parallel list of child
 * lists, where children.get(i) holds the children of groups.get(i). Group rows and child rows
 * share one layout and a holder kept in the view tag, so recycled views skip findViewById. Each
 * row shows only getAgreeUnitName(): the first group is greyed and children are indented with
 * leading spaces.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.AgreeUnitEntity;

import java.util.ArrayList;

public class ExpandableInfoAdapter extends BaseExpandableListAdapter{
	
	private LayoutInflater inflater;
	private ArrayList<AgreeUnitEntity> groups;
	private ArrayList<ArrayList<AgreeUnitEntity>> children;
	
	/**
	 * Shared by every instance. Each getGroupView call overwrites it with that group's isExpanded,
	 * so it holds the state of whichever group row was drawn last.
	 */
	public static boolean expanded;
	
	public ExpandableInfoAdapter(Context context, ArrayList<AgreeUnitEntity> groups, ArrayList<ArrayList<AgreeUnitEntity>> children) {
		// The context must be an Activity, because any other Context fails this cast with a
		// ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
        this.groups = groups;
        this.children = children;
    }
	

    
    @Override
    public int getGroupCount() {
        return groups.size();
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // children needs an entry for each group position. If groups is longer than children, this
        // throws IndexOutOfBoundsException.
        return children.get(groupPosition).size();
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group is 0), which fits
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
    	expanded = isExpanded;
    	ExpandableItemHolder item = null;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // stored in the tag for later calls to read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expanable_listview_item, parent, false);
            
            item = new ExpandableItemHolder();
            item.text = (TextView) convertView.findViewById(R.id.simple_listview_textview);
            
            convertView.setTag(item);
        } else {
            item = (ExpandableItemHolder) convertView.getTag();
        }
        
        final String txt = groups.get(groupPosition).getAgreeUnitName();
        item.text.setText(txt);
        
        // The color is set on both branches because a recycled view may carry the color of another
        // position. Group 0 is grey #808792 and the rest are black.
        if(groupPosition == 0) {
    		item.text.setTextColor(Color.parseColor("#808792"));
    	}else {
    		item.text.setTextColor(Color.parseColor("#000000"));
    	}
        
        return convertView;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
    	ExpandableItemHolder item = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expanable_listview_item, parent, false);
            
            item = new ExpandableItemHolder();
            item.text = (TextView) convertView.findViewById(R.id.simple_listview_textview);
            
            convertView.setTag(item);
        } else {
            item = (ExpandableItemHolder) convertView.getTag();
        }
        
        // Five leading spaces indent child names under their group, since both kinds of row use
        // the same layout.
        final String txt = "     " + children.get(groupPosition).get(childPosition).getAgreeUnitName();
        item.text.setText(txt);
        
        return convertView;
    }
    
    private class ExpandableItemHolder {
    	TextView text;
    }
	
}
