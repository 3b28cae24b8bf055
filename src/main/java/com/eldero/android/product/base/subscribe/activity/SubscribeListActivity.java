/*
 * Shows subscription categories in one list and, in a second list, the columns of the selected
 * category, with both lists read from local storage through SubscribeBlf. initData builds the
 * handler, the service and both adapters, fills the lists from stored data, then starts the
 * category and book-category requests. Each reply reaches the handler, which re-reads the stored
 * data. classid ties the two lists together: queryClassifyData sets it to the first category and
 * queryInfoData loads that category's columns, so the category load must run first. Tapping a
 * column opens it in WrapFragmentActivity.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.subscribe_infolist)
public class SubscribeListActivity extends BaseActivity 
	implements ProductTitleBar.OnTopBackImgClickListener
{
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.subscribe_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.subscribe_linear)
	private LinearLayout subscribe_linear;
	@ViewInject(R.id.subscribe_progressbar)
	private ProgressBar subscribe_progressbar;
	/**是否请求完成*/
	private boolean requestSuccess = false;
	@ViewInject(R.id.subscribe_classify_listview)
	private ListView classify_listview;
	@ViewInject(R.id.subscribe_info_listview)
	private ListView info_listview;
	public String loginid ="";
	private SubscribeClassifyAdapter classifyAdapter;
	/**栏目二级页面列表适配器*/
	private SubscribeListAdapter listAdapter;
	protected SubscribeBlf subscribeService;
	/**用来跟Android Main Thread交互*/
	protected Handler handler;
	
	/**
	 * Static, so the selected index is shared by every instance of this activity and outlives it;
	 * queryClassifyData resets it to 0 on each reload.
	 */
	public static int selectitem_position ;//当前选中项Itemd下标
	/**
	 * Category whose columns queryInfoData loads; it keeps its previous value when a reload finds
	 * no categories.
	 */
	private String classid = "";
	private List<SubscribeClassifyEntity> classifyList = new ArrayList<>();//分类
	private List<SubscribeEntity> infoList = new ArrayList<>();
	protected boolean isShowTop=true;
	
	@Override
	public void prepareParams()
	{
		// A missing extra becomes an empty string, so the list adapter never receives a null id.
		loginid =getIntent().getStringExtra("loginid");
		if(loginid ==null){
			loginid ="";
		}
		super.prepareParams();
	}
	
	@Override
	public void initWidget()
	{
		// Only the progress bar shows until data is known; queryClassifyData or the handler later
		// switches to the content or the no-data view.
		subscribe_progressbar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		subscribe_linear.setVisibility(View.GONE);
		titlebar.setOnTopBackImgClickListener(this);
		if(isShowTop){
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, "订阅",
					R.color.product_main_color, 0);
		}else{
			titlebar.setVisibility(View.GONE);
		}
		super.initWidget();
	}
	
	@SuppressLint("HandlerLeak")
    @Override
	public void initData()
	{
		// Handles SubscribeBlf replies on the main thread, and every reply first hides the
		// progress bar. A category reply reloads categories and then columns, a book-category
		// reply reloads only the columns, and any other message code only chooses between content
		// and no-data from the current category list.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				subscribe_progressbar.setVisibility(View.GONE);
				if (msg.what == SubscribeBlf.SUBCLASSIFY)
				{
					// Set before the reload, so an empty category list on the first reply shows the
					// no-data view.
					requestSuccess = true;
					//分类列表
					queryClassifyData();
					queryInfoData();
				}
				else if(msg.what == SubscribeBlf.BOOKCATES){
					queryInfoData();
				}
				else
				{
					if (classifyList != null && classifyList.size() > 0)
					{
						nodataLinear.setVisibility(View.GONE);
						subscribe_linear.setVisibility(View.VISIBLE);
					}
					else
					{
						nodataLinear.setVisibility(View.VISIBLE);
						subscribe_linear.setVisibility(View.GONE);
					}
				}
			}
		};
		// The handler must exist before the service is built, and both adapters must exist before
		// queryClassifyData, which notifies them.
		subscribeService = new SubscribeBlf(this,handler);
		classifyAdapter = new SubscribeClassifyAdapter(this, classifyList);
		classify_listview.setAdapter(classifyAdapter);
		listAdapter = new SubscribeListAdapter(this,infoList,loginid);
		info_listview.setAdapter(listAdapter);
		
		// Shows stored data at once; the requests below refresh it when their replies arrive.
		queryClassifyData();
		queryInfoData();
		requestData();
		super.initData();
	}
	
	/**
	 * 查询数据库分类数据
	 */
	private void queryClassifyData()
	{
		classifyList = subscribeService.getSubClassify();
		// A reload always moves the selection back to the first category; e.g. with three
		// categories, choosing the third and then receiving a category reply puts both the
		// selection and classid back on the first.
		selectitem_position = 0;
		classifyAdapter.notifyChanged(classifyList);
		if (classifyList.size() > 0){
			classid = classifyList.get(0).getClassid();
			subscribe_progressbar.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.GONE);
			subscribe_linear.setVisibility(View.VISIBLE);
			
		}else{
			if (requestSuccess){ 
				nodataLinear.setVisibility(View.VISIBLE);
				subscribe_linear.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 查询当前分类下的栏目数据
	 */
	private void queryInfoData()
	{
		infoList = subscribeService.getSubInfo(classid);
		listAdapter.notifyChanged(infoList);
	}
	
	/**
	 * 请求一次订阅服务，并得到结果
	 */
	public void requestData(){
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
		
	}
	
	@Override
	public void backPress(String tag)
	{
		this.onBackPressed();
	}
	
	//分类列表点击
	@Event(type = AdapterView.OnItemClickListener.class, value = R.id.subscribe_classify_listview)
	private void subscribe_classify_listviewItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// Tapping the category that is already selected does nothing, so no needless column reload
		// happens.
		if (selectitem_position != position)
		{
			selectitem_position = position;
			classifyAdapter.notifyDataSetChanged();
			classid = classifyList.get(position).getClassid();
			queryInfoData();
		}
	}
	
	/**
	 * 订阅栏目列表点击，跳转到对应栏目
	 */
	@Event(type = AdapterView.OnItemClickListener.class, value = R.id.subscribe_info_listview)
	private void subscribe_info_listviewItemClick(AdapterView<?> parent, View view,int position, long id)
	{
		// The position maps one to one onto infoList; the chosen column's fields are copied into a
		// ColumnEntity that is passed as the "classifyEntity" extra.
		SubscribeEntity entity = infoList.get(position);
		
		ColumnEntity columnEntity = new ColumnEntity();
		columnEntity.setResourceId(entity.getResourceId());
		columnEntity.setResourceName(entity.getResourceName());
		columnEntity.setResourceType(entity.getResourceType());
		columnEntity.setCommonType(entity.getCommonType());
		columnEntity.setHudongType(entity.getHudongType());
		columnEntity.setHudongUrl(entity.getHudongUrl());
		columnEntity.setIslogin(entity.getIslogin());
		columnEntity.setBannerid(entity.getBannerid());
		columnEntity.setWeibotype(entity.getWeibotype());
		columnEntity.setIssearch(entity.getIssearch());
		
		Intent intent = new Intent(this, WrapFragmentActivity.class);
		intent.putExtra("from", "classify");
		intent.putExtra("classifyEntity", columnEntity);
		startActivity(intent);
	}
}
