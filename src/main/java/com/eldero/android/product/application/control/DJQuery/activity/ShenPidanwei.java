/*
 * Lets the user pick an approving unit from a two-level list built from a flat array passed in the
 * intent. Entries whose number ends in 00 become groups, and every entry that shares a group's
 * first two characters becomes one of its children. groupArray and childArray stay index-aligned,
 * so childArray.get(i) holds the children of group i. A clear entry with no children goes at index
 * 0. Choosing a childless group or a child stores its number and name in shared preferences under
 * the agree keys, then finishes the activity.
 */
package com.eldero.android.product.application.control.DJQuery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.application.control.DJQuery.adapter.ExpandableAdapter;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJAgreeEntity;

import java.util.ArrayList;

/**
 *
 * 单位认定部门页面
 */
public class ShenPidanwei extends Activity{

	private ExpandableAdapter expandableAdapter;
	private ArrayList<SearchDJAgreeEntity> totalArray;
	private ArrayList<SearchDJAgreeEntity> groupArray;
	private ArrayList<ArrayList<SearchDJAgreeEntity>> childArray;
	private ExpandableListView elist;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shenpi);

		findView();
		getData();
		initView();
		setListener();

	}


	private void setListener() {
		elist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {

				// A group with no children acts as a selectable item itself; this covers the clear
				// entry and any parent that had no other entries with its prefix.
				if(childArray.get(groupPosition).size()==0){

					SharedPrefsUtil.put(ShenPidanwei.this, "agreenum", groupArray.get(groupPosition).getAgree_unit_num());
					SharedPrefsUtil.put(ShenPidanwei.this, "agreename", groupArray.get(groupPosition).getAgree_unit_name());
					finish();

				}else{


					// The expanded state is read from the list for the clicked group itself.
					if(elist.isGroupExpanded(groupPosition)){
						elist.collapseGroup(groupPosition);
					}else{
						elist.expandGroup(groupPosition);
					}
				}
				// Returning true consumes the click, so the list does not also toggle the group by
				// default on top of the manual expand or collapse.
				return true;

			}




		});
		elist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {

				SharedPrefsUtil.put(ShenPidanwei.this, "agreenum", childArray.get(groupPosition).get(childPosition).getAgree_unit_num());
				SharedPrefsUtil.put(ShenPidanwei.this, "agreename", childArray.get(groupPosition).get(childPosition).getAgree_unit_name());
				finish();
				return true;

			}

		});
	}


	/**
	 * 页面初始化，添加数据
	 */
	private void initView() {
		SearchDJAgreeEntity Agreentity = new SearchDJAgreeEntity();
		Agreentity.setAgree_unit_name("--清空选项--");
		Agreentity.setAgree_unit_num("-1");
		groupArray.add(0,Agreentity);

		// Keeps childArray aligned with groupArray after the insert at index 0; without it every
		// group would read the next group's children.
		childArray.add(0, new ArrayList<SearchDJAgreeEntity>());

		expandableAdapter = new ExpandableAdapter(ShenPidanwei.this, groupArray, childArray);
		elist.setAdapter(expandableAdapter);


	}


	private void findView() {


		Window window = this.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (d.getWidth() * 0.88); // 宽度设置为屏幕的0.88
		window.setAttributes(lp);

		elist = (ExpandableListView) findViewById(R.id.el);
		// Removes the default expand arrow from group rows.
		elist.setGroupIndicator(null);

		groupArray= new ArrayList<SearchDJAgreeEntity>();
		childArray= new ArrayList<ArrayList<SearchDJAgreeEntity>>();
		totalArray = new ArrayList<SearchDJAgreeEntity>();
		new ArrayList<SearchDJAgreeEntity>();
	}

	private void getData() {
		// The agreeArray extra must be present, since size() is called on it right below.
		totalArray = (ArrayList<SearchDJAgreeEntity>) getIntent().getSerializableExtra("agreeArray");
		Log.i("FLJ",totalArray.size()+"");

		// Replaces the empty lists created in findView, which is why findView has to run first.
		groupArray = selectFather(totalArray);
		childArray = selectChild(totalArray, groupArray);
		Log.i("FLJ",childArray.size()+"asdasda");
	}


	/**
	 * 从totalArray中拿出所有的父项（编号以00结尾）
	 * @param array 所有项的列表
	 */
	public ArrayList<SearchDJAgreeEntity> selectFather(ArrayList<SearchDJAgreeEntity> array){
		ArrayList<SearchDJAgreeEntity> f = new ArrayList<SearchDJAgreeEntity>();
		for(SearchDJAgreeEntity entity:array){
			if(entity.getAgree_unit_num().endsWith("00")){
				f.add(entity);
			}
		}
		return f;
	}


	/**
	 * 拿出每个父项对应的子项（编号前两位相同）
	 * @param array 所有项的列表
	 * @param ff 父项的列表
	 */
	public ArrayList<ArrayList<SearchDJAgreeEntity>> selectChild(ArrayList<SearchDJAgreeEntity> array,ArrayList<SearchDJAgreeEntity> ff){
		ArrayList<ArrayList<SearchDJAgreeEntity>> c = new ArrayList<ArrayList<SearchDJAgreeEntity>>();
		for(int i=0;i<ff.size();i++){
			ArrayList<SearchDJAgreeEntity> cc = new ArrayList<SearchDJAgreeEntity>();
			// Every number must have at least two characters, or substring throws.
			String fNum= ff.get(i).getAgree_unit_num().substring(0, 2);
			for(int j=0;j<array.size();j++){
				// The parent also matches its own prefix. For example, 0100, 0101 and 0102 give
				// group 0100 the children 0100, 0101 and 0102.
				if(fNum.equals(array.get(j).getAgree_unit_num().substring(0, 2))){
					cc.add(array.get(j));
				}
			}
			// Only the parent matched, for example a lone 0200, so it is removed and the group
			// gets an empty list, which onGroupClick then treats as a leaf.
			if(cc.size()==1){
				cc.remove(ff.get(i));
			}
			c.add(cc);
		}
		return c;
	}


	/**
	 * 销毁页面的时候清除分享的缓存
	 */
	@Override
	protected void onDestroy() {
		// Deletes this fixed path under external storage through FileUtil before the activity is
		// torn down.
		String filepath = Environment.getExternalStorageDirectory() + "/ShareSDK/" + "com.eldero.android.tyzj.activity";
		FileUtil f = new FileUtil();
		f.delFile(filepath);
		super.onDestroy();
	}
}
