/*
 * Shows the user's saved favorites from the local database in a list with no refresh or paging.
 * initData creates the Handler, the adapter and a FavoriteBlf, then starts the load. FavoriteBlf
 * reads on a background thread and posts message 123, and the Handler swaps in the new list and
 * updates the empty-state view. Tapping a row opens its detail screen through ListIntentMethod.
 * When the detail screen returns, the row is dropped if it is no longer a favorite.
 */
package com.eldero.android.product.base.favorite.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 收藏列表com.eldero.android.product.base.favorite.activity.FavoriteListActivity
 *
 */
@ContentView(R.layout.infolist)
public class FavoriteListActivity extends BaseActivity implements ProductTitleBar.OnTopBackImgClickListener{
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.collection_nodata_layout)
	private LinearLayout nodata_layout;
	
	protected InfoListAdapter adapter;
	/**
	 * Two paths change this list: the Handler replaces the reference after a load, and
	 * onActivityResult removes items in place.
	 */
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Holds the list index of the last tapped row, so that onActivityResult removes the same entry
	 * when the detail screen returns.
	 */
	protected int poi;
	protected FavoriteBlf infoListService;
	public Handler handler;
	
	//是否显示标题栏，true为显示，false为隐藏，默认显示
	protected boolean isShowTop =true;
	@Override
	public void initWidget() {
		// All pull-to-refresh and load-more behaviour is turned off, so the list is filled only
		// once, by the load started in initData.
		list.setCanLoadMore(false);
		list.setAutoLoadMore(false);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);

		titlebar.setOnTopBackImgClickListener(this);
		if(isShowTop){
			titlebar.setVisibility(View.VISIBLE);
			// 显示标题栏
			titlebar.showTopView(R.color.white,0, "我的收藏",R.color.product_main_color, 0);
		}else{
			titlebar.setVisibility(View.GONE);
		}
		
		super.initWidget();
	}
	
	@Override
	@SuppressLint("HandlerLeak")
	public void initData() {
        // The Handler must exist before FavoriteBlf is built below, because FavoriteBlf keeps the
        // reference it is given and posts its results to it.
        handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				// Only the code 123 sent by FavoriteBlf.getInfoList is handled here. Other
				// messages are passed to the superclass.
				if(msg.what==123){
					arrayList = (List<InfoListEntity>) msg.obj;
					showView();	
				}
				super.handleMessage(msg);
			}
			
		};
		// The adapter starts with the initial empty list. showView later passes in the replacement
		// list.
		adapter=new InfoListAdapter(arrayList, this);
		list.setAdapter(adapter);
		
		infoListService=new FavoriteBlf(this,handler);
		showfirstView();
		super.initData();
	}
	
	@Event(value=R.id.list,type=AdapterView.OnItemClickListener.class)
	private void listOnItenClick(AdapterView<?> parent, View view,int position, long id){
		// The click position is offset by one from the data index: position 1 maps to arrayList
		// index 0.
		poi=position-1;
		Intent intent=ListIntentMethod.intentActivity(this, arrayList.get(poi), "", "",0);
		if(intent!=null){
			// onActivityResult filters on resultCode, not on this request code 3.
			startActivityForResult(intent, 3);
		}
	}
	
	public void showfirstView(){
		infoListService.getInfoList();
	}
	protected void showView(){
		if(arrayList.size()>0){
			nodata_layout.setVisibility(View.GONE);
		}else{
			nodata_layout.setVisibility(View.VISIBLE);
		}
		// notifyChanged receives the new list because the Handler replaced arrayList. After an
		// in-place removal in onActivityResult, notifyDataSetChanged is enough.
		adapter.notifyChanged(arrayList);
	}
	
	@Override
	public void backPress(String msg) {
		finish();
	}
	
	/**
	 * 处理详情页返回结果，已取消收藏的条目从列表中移除
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result codes 33 and 44 carrying the result "readok" update the list. Any other
		// return leaves the list as it is.
		if(resultCode==33||resultCode==44){
			if(intent != null){
				String result =intent.getStringExtra("result");
				if("readok".equals(result)){
					InfoListEntity listEntity=(InfoListEntity) intent.getSerializableExtra("listEntity");
					// The row is removed only when the returned entity reports that it is no
					// longer collected. Otherwise it stays, and only the empty-state view and
					// adapter are refreshed.
					if(!listEntity.isCollection()){
						arrayList.remove(poi);
					}
					
					if(arrayList.size()>0){
						nodata_layout.setVisibility(View.GONE);
					}else{
						nodata_layout.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
		
	}
	
	/**
	 * The back image goes through onBackPressed, while the title-bar callback in backPress calls
	 * finish directly.
	 */
	@Event(R.id.backimg)
	private void backClick(View view){
		this.onBackPressed();
	}
}
