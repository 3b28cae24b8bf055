/*
 * Lists certificate search results page by page with pull-to-refresh and automatic load-more, then
 * opens a detail screen for a tapped row. The criteria are read from the intent extras once, and
 * each request resends them with a page number chosen by the isRefresh and isLoadMore flags.
 * SearchRequest answers through the handler, which reads the static SearchRequest.results and
 * either replaces or extends the items list that the adapter displays. The onCreate steps must
 * keep their order, because each step uses views or objects that the step before it set up.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.android.complat.utils.BarUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.SearchRequest;
import com.eldero.android.product.component.infolist.SearchResult;
import com.eldero.android.product.component.infolist.adapter.CertificateListAdapter;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

/**
 * Shows certificate search results in pages. The search criteria come from the intent extras, and
 * each page is requested through SearchRequest, which answers through the handler.
 */
public class SearchDJ_List extends Activity implements View.OnClickListener
{
	private RelativeLayout topBack;
	
	private SingleLayoutListView listView;
	private LinearLayout noDataLayout;
	
	/**
	 * This is the same list instance that is given to the adapter in initAdapter, so it is changed
	 * in place; assigning a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<SearchResult> items = new ArrayList<SearchResult>();

	
	protected CertificateListAdapter adapter;
	private Handler handler;
	private ArrayList<SearchResult> fetchedItems =new ArrayList<SearchResult>();

	private SearchRequest dataLoader;

	private RelativeLayout contentLayout;
	private ProgressBar progressBar;
	
	/**
	 * Copied from the extras once in initData and sent unchanged with every page request.
	 */
	private String certificateNum,personName , levelNum , itemNum,startDay , endDay,agreeUnitNum;
	/**
	 * One-based page number, reset or advanced by requestData before each request.
	 */
	int pageIndex = 1;
	/**
	 * Every entry point sets exactly one of these two flags to true, and the handler reads them
	 * later to decide whether to clear the list and which completion call to make.
	 */
	protected boolean isRefresh =true;
	protected boolean isLoadMore = false;
	
	@Override
	protected void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		setContentView(R.layout.search_zslist);
		// initViews must run before initData, because initData attaches listeners to listView and
		// topBack.
		initViews();
		initData();
		// initAdapter must run before loadFirstPage because it creates dataLoader, which
		// requestData calls.
		initAdapter();
		
		loadFirstPage();
		
		setItemClickListener();
	}
	public void initViews() 
	{
		listView = (SingleLayoutListView)findViewById(R.id.lv);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(false);
		listView.setDoRefreshOnUIChanged(false);
		
		noDataLayout = (LinearLayout)findViewById(R.id.list_nodata_layout);
		topBack = (RelativeLayout) findViewById(R.id.top_back); 
		contentLayout = (RelativeLayout) findViewById(R.id.content_proRelLayout); 
		progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
		
		// The list stays hidden behind the spinner until the handler receives its first response.
		listView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		
	}
	public void initData() 
	{
		BarUtils.setStatusBarColor(this, getResources().getColor(R.color.app_theme_color), false);
		topBack.setOnClickListener(this);
		Bundle b = getIntent().getExtras();
		certificateNum = b.getString("certificate_num");
		personName = b.getString("name");
		levelNum = b.getString("level_num");
		itemNum = b.getString("item_num");
		startDay = b.getString("startday");
		endDay = b.getString("endday");
		agreeUnitNum = b.getString("agree_unit_num");
		
		topBack.setOnClickListener(this);
		
		// Pull-to-refresh reloads from page 1, and reaching the end of the list asks for the next
		// page.
		listView.setOnRefreshListener(() -> {
			refresh();
		});
		listView.setOnLoadListener(() -> {
			loadMore();
		});

	}
	private void refresh() {
		isRefresh = true;
		isLoadMore = false;
		requestData();
	}
	private void loadMore() {
		isLoadMore = true;
		isRefresh = false;
		requestData();
	}
	
	 public void loadFirstPage() {
	        isRefresh = true;
	        isLoadMore = false;
	        requestData();
	    }
	 public void requestData() {
        // For example, the first load asks for page 1, two load-mores then ask for pages 2 and 3,
        // and a refresh goes back to 1.
        if (isRefresh) {
        	pageIndex = 1;
        } else if (isLoadMore) {
        	pageIndex ++;
        } 
        
		// The request is asynchronous, and its result arrives later in the handler's
		// handleMessage.
		dataLoader.requestSearch(certificateNum, personName, levelNum, itemNum, startDay, endDay,
				agreeUnitNum, pageIndex);
    }
	
	@SuppressLint("HandlerLeak")
	public void initAdapter()
	{
		// The handler is created in onCreate, so it runs on the main thread. The page data is read
		// from the static SearchRequest.results, not from msg.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) 
			{
				// The spinner is swapped for the list on every response, the first one included.
				listView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				// Finishes whichever list gesture started this request, so the header or footer
				// stops showing as loading.
				if (isLoadMore) {
                    listView.setLoadFailed(false);
                    listView.onLoadMoreComplete();
                } else {
                    listView.onRefreshComplete();
                }
			    fetchedItems = SearchRequest.results;
				// A refresh replaces the rows, while a load-more appends the new page after the
				// rows already shown.
				if (isRefresh) {
					items.clear();
				}			
				items.addAll(fetchedItems);
				adapter.notifyDataSetChanged();
				// The empty placeholder shows only when nothing is left after merging, for example
				// when a refresh returns an empty page.
				if(items.size()>0)
				{
					noDataLayout.setVisibility(View.GONE);
				}
				else 
				{
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		adapter = new CertificateListAdapter(items, this);
		listView.setAdapter(adapter);
		dataLoader = new SearchRequest(this,handler);
	}
	public void setItemClickListener() 
	{
		listView.setOnItemClickListener(( parent,  view,  position,  id) -> onItemClick(parent,view,position,id));
	}
	private void onItemClick(AdapterView<?> parent, View view , int position ,long id)
	{
		// the list has a header row, so positions are shifted by one
		int num = position - 1 ;
		Intent i = new Intent();
		i.setClass(SearchDJ_List.this, SearchDJ_Person.class);
		Bundle b = new Bundle();
		// These keys match the ones that SearchDJ_Person.fillData reads.
		b.putString("certificate_num", items.get(num).getCertificateNum());
		b.putString("name", items.get(num).getName());
		b.putString("sex", items.get(num).getSex());
		b.putString("level_name", items.get(num).getLevelName());
		b.putString("item_name", items.get(num).getItemName());
		b.putString("sub_item", items.get(num).getSubItem());
		b.putString("agree_unit_name", items.get(num).getAgreeUnitName());
		b.putString("agree_date", items.get(num).getAgreeDate());
		b.putString("forunit", items.get(num).getForunit());
		b.putString("match_result", items.get(num).getMatchResult());
		b.putString("match_name", items.get(num).getMatchName());
		b.putString("match_date", items.get(num).getMatchDate());
		b.putString("match_place", items.get(num).getMatchPlace());

		b.putString("input_date", items.get(num).getExtra());
		i.putExtras(b);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			 finish();
			break;
		}
	}
	@Override
	protected void onDestroy() 
	{
		// Deletes a fixed directory under external storage before the activity is destroyed, as
		// the other screens here also do.
		FileUtils.deleteDir(Environment.getExternalStorageDirectory()+"/ShareSDK/com.eldero.android.tyzj.activity");
		super.onDestroy();
	}
}
