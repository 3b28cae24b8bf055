/*
 * Screen for one root column: an optional auto-scrolling banner header above a pull-to-refresh
 * list of child columns, each with its own nested news list. onActivityCreated reads the
 * arguments, configures the list and header, then builds a Handler that ColumnBlf and InfoListBlf
 * post their results to. A load reads the child columns from the database, requests the banner and
 * the news items for all their resource ids, and requests a network update of the columns. Handler
 * messages then fill the banner, re-read the columns, or copy the news items into the lists the
 * adapter shares.
 */
package com.eldero.android.product.base.indexColumnWithInfoList.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.adapter.ColumnIndexListAdapter;
import com.eldero.android.product.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.columnwithinfolist)
public class ColumnMultiWithInfoListFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener{
	@ViewInject(R.id.columnindex_list)
	private SingleLayoutListView columnindex_list;
	private ColumnIndexListAdapter adapter;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	private String bannerid;
	private ColumnBlf classifyService ;
	private String channelId;
	/**
	 * These two list objects are handed to the adapter once and then cleared and refilled in
	 * place, so they must not be reassigned.
	 */
	private ArrayList<ColumnEntity> columnarraylist = new ArrayList<ColumnEntity>();
	private ArrayList<InfoListEntity> infoarraylist = new ArrayList<InfoListEntity>();
    //根栏目id下面的栏目（一级页面栏目）
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	//根栏目id下面栏目的资源id下面的listview（标题下的新闻列表）
	protected List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
	private String title;
	private String showtopbar;
	private Handler handler;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	protected InfoListBlf infoListService;
	//根栏目下的栏目id组装的id
	private String allcolumnresid = "";
	
	//轮播
	protected AutoScrollViewPager bannerViewpager;
	protected TextView bannerTitle;
	protected RelativeLayout bannerRl;
	protected RelativeLayout item_relative1;
	protected InfolistBannerAdapter bannerAdapter;
	protected List<InfoListEntity> bannerList=new ArrayList<InfoListEntity>();
	protected LinearLayout dianLinear;
	/**
	 * Holds the raw pager position, which can be far larger than the banner count because the
	 * pager starts at size*500; it is always reduced modulo the size before use.
	 */
	protected int viewpagerPoi=0;
	protected View headView;

	public ViewPager.OnPageChangeListener viewpagerChangeListener=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			viewpagerPoi=position;
			pagerselectdian();
			// Example: with 3 banners, position 1500 gives 1500 % 3 = 0, the first title.
			bannerTitle.setText(bannerList.get(viewpagerPoi%bannerList.size()).getInfotitle());
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};


	@Override
	public void onPause() {
		super.onPause();
		// Drops queued service results so they are not handled while the fragment is paused.
		handler.removeCallbacksAndMessages(null);
		if (BaseConfig.ISAUTO) {
			bannerViewpager.stopAutoScroll();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (BaseConfig.ISAUTO) {
			bannerViewpager.startAutoScroll();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (BaseConfig.ISAUTO) {
			bannerViewpager.stopAutoScroll();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: findViewById reads title and showtopbar from prepareParams, and the
		// header it adds must exist before initView sets the adapter and starts loading.
		prepareParams();
		findViewById();
		initView();
	}


	public void prepareParams(){
		Bundle bundle = getArguments();
		if (bundle != null) {
			//从上个页面传递过来的标题title
			title = bundle.getString("title", "");
			//从上个页面传递过来的cateId
			channelId = bundle.getString("cateId");
			//从上个流程传过来的 是否显示标题title
			showtopbar = bundle.getString("showtopbar");
		}
	}
	
	private void findViewById() {
		columnindex_list.setCanLoadMore(false);
		columnindex_list.setAutoLoadMore(false);
		columnindex_list.setCanRefresh(true);
		columnindex_list.setMoveToFirstItemAfterRefresh(false);
		columnindex_list.setDoRefreshOnUIChanged(false);
		//设置下拉刷新监听
		columnindex_list.setOnRefreshListener(onRefreshListener);
		//设置加载更多的监听
		columnindex_list.setOnLoadListener(onLoadMoreListener);
		//标题点击事件
		titlebar.setOnTopBackImgClickListener(this);
		// Only the exact value "show" shows the title bar; missing arguments leave showtopbar
		// null, which hides it.
		if ("show".equals(showtopbar)) {
			//选择应用跳转进入时，传递showtopbar参数，显示标题
			titlebar.setVisibility(View.VISIBLE);
			//第一个R.color.white是设置标题的背景颜色，第二个0，是设置titlebar左边的背景，为空因此是0，
			//第三个参数title，设置标题，R.color.product_main_color，为字体的颜色，第五个参数0，为右边的背景图设为0
			titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
		}else {
			//主界面进入，不显示标题
			titlebar.setVisibility(View.GONE);
		}
		// The header is added here, before initView calls setAdapter, which older ListView
		// versions require.
		prepareHeadView();
		columnindex_list.addHeaderView(headView);
	}
	
	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// Dispatches on the code the services use; message 123 carries its items in obj
				// rather than in the data Bundle.
				if (message.what == InfoListBlf.BANNER_LIST) {
					//获取到了轮播图的数据
					Bundle bundle = message.getData();
					ArrayList<InfoListEntity> infolist = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
					// An empty or missing banner list leaves the current banner as it is.
					if(infolist!=null&&infolist.size()>0){
						showBannerView(infolist);
					}
				} else if (message.what == ColumnBlf.RESOURCE_INFO) {
					//获取到了数据库的根栏目下的父栏目数据，用来展示下面的小标题，存放
					getcolumnresid();
				}else if (message.what == InfoListBlf.COLUMNWITHLIST) {
					//获取根栏目下新闻标题栏目
					infoListService.getFatherInfo(allcolumnresid);
				} else if (message.what == 123) {
					//获取到了数据库的根栏目下的子栏目数据，每个子栏目展示下的新闻数据，用来展示下面的每个小标题下面的listview，存放
					columnindex_list.onRefreshComplete();
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> piclist = (ArrayList<InfoListEntity>) message.obj;
					// infoList is then pointed at the new list; the adapter keeps its own copy in
					// infoarraylist, so clearing here does not empty the rows on screen.
					infoList.clear();
					infoList = piclist;
					//列表小标题更新
					showColumnWithInfoView();
				} else {
				    // Any other code toggles the no-data view based on the last column list read
				    // from the database.
				    if (classifyList.size() > 0) {
						nodataRl.setVisibility(View.GONE);
				    }else{
						nodataRl.setVisibility(View.VISIBLE);
				    }
				}
				super.handleMessage(message);
			}
		};
		adapter = new ColumnIndexListAdapter(getActivity(), columnarraylist, infoarraylist);
		columnindex_list.setAdapter(adapter);
		classifyService = new ColumnBlf(getActivity(), handler);
		infoListService = new InfoListBlf(getActivity(), handler);
		// Runs only after the handler and both services exist, since the load uses them.
		showFirstView();
	}
	
	/**
	 * 根据传递过来的根栏目的id去获取列表数据（首页轮播，根栏目下的父栏目，子栏目下面的listview）
	 */
	private void showFirstView() {
		// Runs again on every pull-to-refresh, hiding the no-data view at the start of each load.
		nodataRl.setVisibility(View.GONE);
		//获取根栏目下父栏目
		getcolumnresid();
	    //通过栏目id去更新所有轮播，根栏目下的父栏目，子栏目下面的listview（首页轮播，根栏目下的父栏目，子栏目下面的listview）
	    classifyService.requestColUrl(channelId);
	}
	
	/**
	 * 从数据库读取根栏目下的栏目，存放成list，并请求轮播图和各栏目的列表数据
	 */
	protected void getcolumnresid(){
		ArrayList<ColumnEntity> bannelarray=new ArrayList<ColumnEntity>();
		// Passes channelId as both arguments. The result replaces classifyList and is copied into
		// the shared list the adapter shows.
		classifyList = classifyService.getColInfo(channelId, channelId);
		columnarraylist.clear();
		columnarraylist.addAll(classifyList);
		// With no columns, nothing is requested and allcolumnresid keeps its previous value.
		if (columnarraylist.size() > 0) {
			// The banner id is taken from the first column only.
			bannerid = classifyList.get(0).getBannerid();
			//如果bannerid是空的，就说明这个页面没有头部轮播图。就移除这个轮播图添加的布局
			if (StringUtil.isEmpty(bannerid)) {
				columnindex_list.removeHeaderView(headView);
			}
			//请求轮播图banner数据列表
			requestBannerData();
			// Reset before joining so a refresh does not append to the previous ids. Example:
			// resource ids "12" and "15" give ",12,15".
			allcolumnresid = "";
			//拼接所有栏目的资源id
			for (int i = 0; i < columnarraylist.size(); i++) {
				allcolumnresid += "," + columnarraylist.get(i).getResourceId();
			}
			//请求大标题下面的listview
			showInfoListView();
		}
	}
	
	/**
	 * 新闻第一页请求第一页的数据
	 */
	private  void showInfoListView(){
		// Drops the leading comma; this is safe because getcolumnresid calls it only when at least
		// one id was appended.
		allcolumnresid=allcolumnresid.substring(1);
		infoListService.getFatherInfo(allcolumnresid);
		infoListService.requestColumnWithInfoList(allcolumnresid,"","","",1,false);
	}
	
	protected void showColumnWithInfoView() {
		// An empty result keeps the previous items on screen.
		if (infoList.size()>0) {
			infoarraylist.clear();
			infoarraylist.addAll(infoList);
		}
		showView(columnarraylist, infoarraylist);
	}
	
	public void showView(ArrayList<ColumnEntity> arraylist,ArrayList<InfoListEntity> infoarray){
		// Load-more is turned on only for two or more columns; the listener below completes
		// immediately without fetching anything.
		if (arraylist != null && arraylist.size() >= 2) {
			columnindex_list.setCanLoadMore(true);
			columnindex_list.setAutoLoadMore(true);
		} else {
			columnindex_list.setCanLoadMore(false);
			columnindex_list.setAutoLoadMore(false);
		}
		adapter.notifyChanged(arraylist,infoarray);
	}
	

	//下拉刷新的监听
	public SingleLayoutListView.OnRefreshListener onRefreshListener= new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			showFirstView();
		}
	};
	
	/**
	 * 加载更多的监听
	 */
	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Ends the load-more state at once so the footer resets.
			columnindex_list.onLoadMoreComplete();
		}
	};


	private void prepareHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);
		bannerViewpager=(AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
		bannerTitle=(TextView) headView.findViewById(R.id.infolist_banner_text);
		bannerRl=(RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
		item_relative1= (RelativeLayout) headView.findViewById(R.id.item_relative1);
		// Sets the overlay background to an alpha of 100 out of 255.
		item_relative1.getBackground().setAlpha(100);
		dianLinear=(LinearLayout) headView.findViewById(R.id.dian);
		bannerAdapter=new InfolistBannerAdapter(getActivity(), bannerList);
		int w=Complat_DensityUtils.getScreenW(getActivity());
		// Gives the banner a 16:9 shape at full screen width; for example, width 1080 gives height
		// 9720 / 16 = 607 after integer division.
		int h=w*9/16;
		android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( w, h);
		bannerRl.setLayoutParams(layoutParams);
		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
		bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
		bannerViewpager.setSlideBorderMode(1);
		
	}
	
	/**
	 * 请求轮播图banner数据列表
	 */
	public void requestBannerData() {
		// Asks for page 1 of the items filed under the banner id; the result comes back as
		// BANNER_LIST.
		infoListService.requestInfoList(bannerid,"","","",1,true);
	}

	protected void showBannerView(List<InfoListEntity> banerInfo) {
		bannerList.clear();
		bannerList.addAll(banerInfo);
		bannerViewpager.setAdapter(bannerAdapter);
		if(bannerList.size()>1){
			// Starts at a large multiple of the size so that position % size is 0. For example,
			// with 4 banners the start is item 2000 and 2000 % 4 = 0.
			bannerViewpager.setCurrentItem(bannerList.size()*500);
		}
		// Reset so the title and dots match the first banner; 0 and size*500 both map to index 0.
		viewpagerPoi=0;
		bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
		pagerselectdian();
	}
	
	public void pagerselectdian() {
		dianLinear.removeAllViews();
		// Rebuilds every indicator dot on each page change. If the fragment is detached partway
		// through, the loop returns early and leaves only the dots added so far.
		TextView[] views = new TextView[bannerList.size()];
		for (int i = 0; i < bannerList.size(); i++) {
			if (getActivity()==null) {
				return;
			}
			// p is 2dp in pixels, so each dot is 8dp wide and 2dp tall with a 4dp right margin.
			int p = Complat_DensityUtils.dip2px(getActivity(), 2);
			views[i] = new TextView(getActivity());
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(p*4, p);
			linearParams.setMargins(0, 0, p*2, 0);
			views[i].setLayoutParams(linearParams);
			if (i == viewpagerPoi%bannerList.size()) {
				views[i].setBackgroundResource(R.drawable.infolist_banner_select);
			}else {
				views[i].setBackgroundResource(R.drawable.infolist_banner_normal);
			}
			dianLinear.addView(views[i]);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void backPress(String title) {
		// The back button in the title bar finishes the whole host activity.
		getActivity().finish();
	}
	
	
	
}
