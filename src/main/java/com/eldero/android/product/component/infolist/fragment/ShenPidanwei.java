/*
 * Offers a two-level list of units for selection and returns the chosen unit's number and name
 * through the CacheStore keys "agreenum" and "agreename". onCreate reads the flat list from the
 * "agreeArray" extra and splits it into groups and child lists that share positions by index. It
 * then inserts a clear entry with number "-1" at position 0 of both lists and attaches the
 * adapter. A group that has no children is selected directly, other groups expand or collapse when
 * tapped, and tapping a child selects that child.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.AgreeUnitEntity;
import com.eldero.android.product.component.infolist.adapter.ExpandableInfoAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class ShenPidanwei extends Activity   
{
	private ExpandableListView expandableListView;
	private ArrayList<AgreeUnitEntity> groupList;
	private ArrayList<ArrayList<AgreeUnitEntity>> childList;
	private ArrayList<AgreeUnitEntity> allItems;
	private ExpandableInfoAdapter expandableAdapter;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shenpi);
		initWindow();
		loadData();

		// This must run after loadData, because it inserts into the lists that loadData builds and
		// then attaches the adapter to them.
		addClearOption();
		setListeners();
	}
	
	
	private void setListeners()
	{
		
		
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() 
		{
			@Override
			public boolean onGroupClick(ExpandableListView listView, View v,
					int groupPosition, long id) 
			{
				
				// An empty child list marks a group that stands alone as a unit and can be
				// selected directly, the clear entry included.
				if(childList.get(groupPosition).size() == 0)
				{
					CacheStore.getInstance().put("agreenum",
							(Object) groupList.get(groupPosition).getAgreeUnitNum());
					CacheStore.getInstance().put("agreename",
							(Object) groupList.get(groupPosition)
									.getAgreeUnitName());
					finish();
				}
				
				else
				{
					if(expandableListView.isGroupExpanded(groupPosition))
						expandableListView.collapseGroup(groupPosition);
					
					else
						expandableListView.expandGroup(groupPosition);
				}
				
				
				// Returning true marks the click as handled, so the list's default expand handling
				// does not toggle the group a second time.
				return true;
			}
		});
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView listView, View v,
					int groupPosition, int childPosition, long id) 
			{
				CacheStore.getInstance().put("agreenum",
						(Object) childList.get(groupPosition).get(childPosition)
								.getAgreeUnitNum());
				CacheStore.getInstance().put("agreename",
						(Object) childList.get(groupPosition).get(childPosition)
								.getAgreeUnitName());
				finish();
				return true;
			}
		});
	}
	
	private void addClearOption()
	{
				AgreeUnitEntity group = new AgreeUnitEntity();
				group.setAgreeUnitName("--清空选项--");
				group.setAgreeUnitNum("-1");
				// The clear entry is inserted at index 0 of groupList and childList together, so
				// that groupPosition still matches between the two lists.
				groupList.add(0, group);
		
				ArrayList<AgreeUnitEntity> childs = new ArrayList<AgreeUnitEntity>();

				
				
				childList.add(0,childs);
			
			expandableAdapter = new ExpandableInfoAdapter(ShenPidanwei.this, groupList,
					childList);
			expandableListView.setAdapter(expandableAdapter);
		
		
	}
	
	
	
	private void initWindow()
	{
		Window dialogWindow = this.getWindow();
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.88); // 宽度设置为屏幕的0.88
        dialogWindow.setAttributes(p);
        expandableListView = (ExpandableListView) findViewById(R.id.el);
		// A null indicator removes the default expand arrow from each group.
		expandableListView.setGroupIndicator(null);
		groupList = new ArrayList<AgreeUnitEntity>();
		childList = new ArrayList<ArrayList<AgreeUnitEntity>>();
		allItems = new ArrayList<AgreeUnitEntity>();
		ArrayList<String> dangweinum = new ArrayList<String>();
	}
	
	private void loadData()
	{
		// The "agreeArray" extra must be present; the lists built from it here replace the empty
		// ones made in initWindow.
		allItems = (ArrayList<AgreeUnitEntity>)getIntent().getSerializableExtra("agreeArray");
		Log.i("DebugLog", ""+allItems.size());
		groupList = extractGroups(allItems);
		childList = buildChildren(allItems, groupList);
		Log.i("DebugLog", childList.size()+"asdasda");
	}
	
	// units whose number ends with "00" are top-level groups
	public ArrayList<AgreeUnitEntity> extractGroups(
			ArrayList<AgreeUnitEntity> items) {
		ArrayList<AgreeUnitEntity> groups = new ArrayList<AgreeUnitEntity>();

		Iterator<AgreeUnitEntity> it = items.iterator();
		while (it.hasNext()) {
			AgreeUnitEntity item = it.next();
			// For example, "1200" becomes a group, but "1201" does not.
			if (item.getAgreeUnitNum().endsWith("00")) {
				groups.add(item);
			}
		}

		return groups;
	}
	
	// children of a group share the first two digits of its number
	public ArrayList<ArrayList<AgreeUnitEntity>> buildChildren(
			ArrayList<AgreeUnitEntity> items,
			ArrayList<AgreeUnitEntity> groups) {
		ArrayList<ArrayList<AgreeUnitEntity>> children = new ArrayList<ArrayList<AgreeUnitEntity>>();

		String temp1;

		for (int j = 0; j < groups.size(); j++) {
			ArrayList<AgreeUnitEntity> currentChildren = new ArrayList<AgreeUnitEntity>();

			// Each unit number needs at least two characters, or substring throws
			// StringIndexOutOfBoundsException.
			temp1 = groups.get(j).getAgreeUnitNum().substring(0, 2);

			for (int i = 0; i < items.size(); i++) {
				if (temp1.equals(items
						.get(i)
						.getAgreeUnitNum()
						.substring(
								0,
								2))) {
					// The group's own number always matches its prefix, so the group itself is
					// collected together with its members.
					currentChildren.add(items.get(i));
				}
			}
			// For example, if the items are 1200, 1201 and 1202, group 1200 gets all three; if
			// 1300 has no other items, its only match is removed and its child list is left empty.
			if (currentChildren.size() == 1) {
				// The group object is the same reference that extractGroups took from items, so
				// removing it succeeds even though it goes by equals.
				currentChildren.remove(groups.get(j));
			}
			children.add(currentChildren);
		}

		return children;
	}
	
	@Override
	protected void onDestroy() 
	{
		
		FileUtils.deleteDir(android.os.Environment.getExternalStorageDirectory()+"/ShareSDK/com.eldero.android.tyzj.activity");
		super.onDestroy();
	}
}
