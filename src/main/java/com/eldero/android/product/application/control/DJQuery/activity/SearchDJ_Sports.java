/*
 * Shows a dialog-sized list of selectable items passed in through the launching intent, with a
 * clear-selection entry put at the top. onCreate sizes the window, reads the list, then builds the
 * adapter. Tapping a row writes that row's number and name to shared preferences under the sport
 * keys and closes the screen.
 */
package com.eldero.android.product.application.control.DJQuery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.application.control.DJQuery.adapter.SearchDJListViewAdapter;
import com.eldero.android.product.application.control.DJQuery.entity.SearchDJItemEntity;

import java.util.ArrayList;

public class SearchDJ_Sports extends Activity{

	private ArrayList<SearchDJItemEntity> list;
	private SearchDJListViewAdapter adapter;
	private ListView listview;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_djlistview);

		// Must run before initView, which uses listview; getData must also come before initView
		// because initView inserts into list.
		findViewById();      //找到所有的View
		getData();           //获取intent传过来的数据
		initView();          //初始化数据


	}




	/**
	 * 获取intent传来的数据
	 */
	private void getData() {
        list = (ArrayList<SearchDJItemEntity>) getIntent().getSerializableExtra("itemArray");
	}

	/**
	 * 找到所有的View和控件
	 */
	private void findViewById(){
		Window window = this.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams lp = window.getAttributes();
		// The product is truncated to int, so a 1080-pixel-wide display gives 950.
		lp.width = (int) (d.getWidth() * 0.88); // 宽度设置为屏幕的0.88
		window.setAttributes(lp);
		// Resolves to Activity's findViewById(int), not to this class's no-argument method of the
		// same name.
		listview = (ListView) findViewById(R.id.el);

	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		SearchDJItemEntity Itementity = new SearchDJItemEntity();
		Itementity.setItem_name("--清空选项--");
		// Number -1 marks the clear entry; clicking it stores -1 and its label just like any other
		// row.
		Itementity.setItem_num("-1");
		list.add(0,Itementity);
		adapter = new SearchDJListViewAdapter(list,SearchDJ_Sports.this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SharedPrefsUtil.put(SearchDJ_Sports.this, "sportnum", list.get(position).getItem_num());
				SharedPrefsUtil.put(SearchDJ_Sports.this, "sportname", list.get(position).getItem_name());
				finish();
			}


		});
	}


}
