/*
 * Shows an auto-scrolling banner pager as the header of a pull-to-refresh, load-more list of info
 * items. On activity creation it reads the fragment arguments, wires the views, builds a Handler
 * that it hands to InfoListBlf, and issues banner and list requests. Replies come back as Handler
 * messages, which route to showBannerView or showView. The shared flags refresh and more decide
 * whether a list reply replaces or extends arrayList, and which completion call the list receives.
 * A bound NetworkStateService toggles an offline prompt, and a "readok" result from a detail
 * screen replaces the clicked entry in place.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 轮播图+信息列表界面
 *
 */
@ContentView(R.layout.infolist)
@SuppressLint({ "NewApi", "HandlerLeak" })
public class InfoListBannerFragment extends BaseSimpleFragment implements TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {

	// Created in initView together with handler; every data request goes through it, and its
	// replies arrive as messages on handler.
	protected InfoListBlf infoListService;

	@ViewInject(R.id.list)
	private SingleLayoutListView list;
	protected InfoListAdapter listsAdapter;

	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	
	@ViewInject(R.id.list_topmessage)
	private TopPromptMessage listtopmessage;
	// Rows shown by listsAdapter; a refresh replaces the reference and a load-more appends to it,
	// so showView re-notifies the adapter with the current list.
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected List<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
	// Mode flags set by the refresh and load-more listeners before requestData; requestData reads
	// them to pick the request type, and the INFO_LIST branch reads them to pick the list's
	// completion call.
	protected boolean refresh = true;
	protected boolean more = false;
	// Set true by showfirstView and false by a user pull-to-refresh.
	protected boolean isfirstrefresh = false;

	// Paging cursor for requestInfoList; both request methods reset it to empty before each call.
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	// 1 is sent for a refresh and 2 for a load-more.
	protected int type = 1;
	// Index into arrayList of the last clicked item, kept so getResultData can replace that entry
	// when the detail screen returns.
	protected int poi;

	// Raw pager position, which can be far beyond the banner count after showBannerView; page
	// changes and dot drawing reduce it modulo bannerList.size().
	protected int viewpagerPoi = 0;
	protected String resid = "";
	protected String title;
	protected String bannerid = "";
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;// 无数据显示项
	@ViewInject(R.id.list_search)
	private View searchView;

	// Set by requestData; until then the handler's failure branch leaves the no-data layout alone.
	private boolean isrequesting = false;
	// Set by the first INFO_LIST reply; before that, showView does not touch the no-data layout.
	private boolean requestSuccess = false;
	// The search box is made visible only when this equals 1.
	private int issearch=0;
	// Defaults to 1, may be overridden by the "iscomment" argument, and is passed to
	// ListIntentMethod when an item is opened.
	private int iscomment = 1;

	// 添加轮播头条
	protected View headView;
	protected AutoScrollViewPager bannerViewpager;
	protected TextView bannerTitle;
	protected RelativeLayout bannerRl;
	protected LinearLayout dianLinear;
	protected InfolistBannerAdapter bannerAdapter;
	protected RelativeLayout item_relative1;
	private String showtopbar;

	// Shared by InfoListBlf, the hide timer and the lifecycle methods; onPause clears its queue.
	public Handler handler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: prepareParams fills title and showtopbar for findViewById, and initView
		// creates infoListService, which showfirstView uses.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
		initNetService();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Discards every queued message, including pending replies and the timer's hide message;
		// they are not redelivered on resume.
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
		// Audio started from list rows is stopped once the fragment is no longer visible.
		listsAdapter.stopAudio();
	}

	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		
		if(issearch == 1){
			searchView.setVisibility(View.VISIBLE);
		}
		
		//轮播图
		prepareHeadView();
		// The header is added here, before initView sets the adapter.
		list.addHeaderView(headView);
		//顶部消息提示
		listtopmessage.setRightImgClickListener(this);
		// 头部标题栏
		titlebar.setOnTopBackImgClickListener(this);
		
		// Compared constant-first because showtopbar is null when the argument is absent.
		if("show".equals(showtopbar)){
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0,title, R.color.product_main_color, 0);
		}else{
			titlebar.setVisibility(View.GONE);
		}
	}
	
	private void prepareHeadView() {
		headView =LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);
		bannerViewpager = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
		bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);
		bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
		item_relative1 = (RelativeLayout) headView.findViewById(R.id.item_relative1);
        // 100 out of 255 leaves the background about 39% opaque.
        item_relative1.getBackground().setAlpha(100);  // 0~255透明度值
		dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
		// 设置viewpager的宽高
		int width = Complat_DensityUtils.getScreenW(getActivity());
		int height;
		// Keeps a 16:9 banner; for example, a 1080 px screen gives 1080 * 9 / 16 = 607 px after
		// integer division.
		height = width * 9 / 16;
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, height);
		bannerRl.setLayoutParams(linearParams);

		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
		// 设置播放间隔时间
		bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
		// 设置边界效果
		bannerViewpager.setSlideBorderMode(1);
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// BANNER_LIST and INFO_LIST carry their list in the Bundle under "infolist", 123 and 456
		// carry it in msg.obj, 666 hides the prompt, and any other code is handled as a failure.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.BANNER_LIST) {
					Bundle bundle=msg.getData();
					List<InfoListEntity> tempbannerList = (List<InfoListEntity>) bundle.getSerializable("infolist");
					if (tempbannerList != null && tempbannerList.size() > 0) {
						showBannerView(tempbannerList);
					}
				}else if(msg.what == InfoListBlf.INFO_LIST){
					// A load-more success also clears the list's failed state; otherwise the
					// refresh spinner is closed.
					requestSuccess = true;
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					Bundle bundle=msg.getData();
					String newNum=bundle.getString("infonewnum");
					String isNull=bundle.getString("infoisnull");
					List<InfoListEntity> tempList = (List<InfoListEntity>) bundle.getSerializable("infolist");
					// The prompt appears only for a refresh whose newNum is non-empty and non-zero
					// and whose isNull is "0"; for example, newNum "5" shows "有5条数据更新".
					if (!StringUtil.isEmpty(newNum) && !"0".equals(newNum) && "0".equals(isNull) && refresh) {
						listtopmessage.setVisibility(View.VISIBLE);
						listtopmessage.showview(R.color.prompt_text_color1, 0, "有" + newNum + "条数据更新", R.color.prompt_text_color2, 0);
						// TimerTask runs off the main thread, so after 2000 ms it posts 666 to
						// handler instead of touching the view, then cancels its own timer.
						final Timer hideTimer = new Timer();
						hideTimer.schedule( new TimerTask() {
							public void run() {
								Message msg = new Message();
								msg.what=666;
								msg.obj="hideview";
								handler.sendMessage(msg);
								hideTimer.cancel();
								}
							}, 1000* 2);
					}
					showView(tempList);
				}else if (msg.what == 123) {
					List<InfoListEntity> list = (List<InfoListEntity>) msg.obj;
					showView(list);
				}else if(msg.what == 456){
					List<InfoListEntity> tempbannerList = (List<InfoListEntity>) msg.obj;
					if (tempbannerList != null && tempbannerList.size() > 0) {
						showBannerView(tempbannerList);
					}
				}else if(msg.what == 666){
					listtopmessage.setVisibility(View.GONE);
				}else{
					// A failure still ends the spinner; for a load-more it flags the list as
					// failed.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					// The empty view is shown only when both arrayList and bannerList are empty.
					if(isrequesting){
						if (arrayList.size() <= 0  && bannerList.size() <= 0) {
							// 设置无数据提示
							nodataRl.setVisibility(View.VISIBLE);;
						} else{
							nodataRl.setVisibility(View.GONE);
						}
					}
				}
				super.handleMessage(msg);
			}
			
		};
		// Must follow the Handler's creation, since InfoListBlf keeps this handler for its
		// replies.
		infoListService=new InfoListBlf(getActivity(), handler);
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			// A pull reloads both the banner and the first list page.
			public void onRefresh() {
				isfirstrefresh=false;
				refresh = true;
				more = false;
				requestBannerData();
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			// A load-more requests only the next list page; the banner stays unchanged.
			public void onLoadMore() {
				more = true;
				refresh = false;
				requestData();
			}
		});
		
		searchView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null && isAdded()) {
					Intent intent=new Intent();
					intent.setClass(getActivity(), SearchInfoActivity.class);
					// Opens the search screen with type 8 and a nested bundle whose backType is 2.
					intent.putExtra("type", 8);
					Bundle mBundle = new Bundle();   
					mBundle.putInt("backType",2);  
					intent.putExtra("bundle", mBundle);
					startActivity(intent);
				}
			}
		});
	}
	
	public void showfirstView() {
		isfirstrefresh=true;
		refresh = true;
		more = false;
		// getBannerInfoList and getInfoList are called with the same ids before the two request
		// methods.
		infoListService.getBannerInfoList(bannerid);
		infoListService.getInfoList(resid);
		requestBannerData();
		requestData();
	}



	/**
	 *  顶部信息提示点击事件
	 */
	@Override
	public void hide(String tag) {
		// Only the tag "hide" closes the prompt.
		if("hide".equals(tag)){
			listtopmessage.setVisibility(View.GONE);
		}
	}


	/**
	 *  头部返回按钮事件
	 */
	@Override
	public void backPress(String tag) {
		getActivity().finish();
	}
	
	private NetworkStateService networkStateService;
	private boolean netServiceBound = false;

	/**
	 * 初始化网络服务
	 */
	public void initNetService() {
		// The prompt is set from the current connectivity right away; the bound service's listener
		// updates it afterwards.
		if(!NetStateUtil.NetworkIsAvailable(getActivity())){
			listtopmessage.setVisibility(View.VISIBLE);
			listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
		}else{
			listtopmessage.setVisibility(View.GONE);
		}
		Intent intent = new Intent(getActivity(), NetworkStateService.class);
		// conn is set by its field initializer, and the flag is recorded so that onDestroy
		// unbinds.
		if (conn != null) {
			getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
			netServiceBound = true;
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to NetworkStateService.MsgBinder to reach the service instance.
			networkStateService = ((NetworkStateService.MsgBinder) service).getService();
			
			if (networkStateService == null) {
				return;
			}

			// Mirrors each reported connect state onto the top prompt: hidden when connected,
			// warning when not.
			networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
				public void GetState(boolean isConnect) {
					if (isConnect) {
						listtopmessage.setVisibility(View.GONE);
					} else {
						listtopmessage.setVisibility(View.VISIBLE);
						listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
					}
				}
			});
		}
	};
	
	/**
	 * 请求数据
	 */
	public void requestData() {
		isrequesting=true;
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			// With an empty list, a load-more is still sent as type 2, but with empty topId and
			// orderId.
			if (arrayList.size() > 0) {
				// Appending "" turns the ids into Strings whatever their type.
				topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
				orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, topId, orderId, time, type, false);
	}
	
	/**
	 * 请求轮播图数据
	 */
	public void requestBannerData() {
		// Shares the cursor fields with requestData and sends whatever type the last requestData
		// left; the final true marks this as the banner request.
		topId = "";
		orderId = "";
		time = "";
		infoListService.requestInfoList(bannerid, topId, orderId, time, type, true);
	}
	
	
	/**
	 * 请求列表数据完成后刷新列表
	 */
	protected void showView(List<InfoListEntity> listEntitys) {
		// A refresh adopts the passed list as the backing list, while a load-more appends to it;
		// an empty page during load-more shows the "no more content" toast.
		if (refresh) {
			arrayList = listEntitys;
		} else if (more) {
			arrayList.addAll(listEntitys);
			if (more && listEntitys.size() == 0) {
				MyToast.getInstance().showToast("没有更多内容了！", getActivity());
			}
		}
		// Until a list reply has succeeded, the no-data layout is left as it is.
		if(requestSuccess){
			if (arrayList.size() <= 0  && bannerList.size() <= 0) {
				// 设置无数据提示
				nodataRl.setVisibility(View.VISIBLE);;
			} else{
				nodataRl.setVisibility(View.GONE);
			}
		}
		// The current arrayList reference is passed, which matters after a refresh has replaced
		// it.
		listsAdapter.notifyChanged(arrayList);
	}
	
	/**
	 * 请求轮播图数据完成后刷新轮播图
	 */
	protected void showBannerView(List<InfoListEntity> bannerLists) {
		// A new adapter is built on each banner reply.
		bannerList = bannerLists;
		bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
		bannerViewpager.setAdapter(bannerAdapter);
		if (bannerList.size() > 1) {
			// Starting at a multiple of the size lets the user swipe both ways while modulo still
			// maps to the first banner; for example, 4 banners start at position 2000, and 2000 %
			// 4 = 0.
			bannerViewpager.setCurrentItem(bannerList.size() * 500);
		}
		viewpagerPoi=0;
		// Callers in handler pass only non-empty lists, so index 0 exists.
		bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
		pagerselectdian();
	}

	protected AdapterView.OnItemClickListener infolistitemcClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The first two rows are not items; for example, position 2 maps to arrayList index 0,
			// and positions 0 and 1 return early.
			poi=position-2;//数据偏移量
			if(poi<0) return;
			Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi),"", "",iscomment);
			if (intent != null) {
				// When nested, the parent fragment launches the activity with request code 3 and
				// receives the result.
				if(getParentFragment()!=null){
					getParentFragment().startActivityForResult(intent, 3);
				}else{
					startActivityForResult(intent, 3);
				}
			}
		}
	};

	public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int position) {
			// For example, with 5 banners, position 2503 selects index 2503 % 5 = 3.
			viewpagerPoi = position;
			pagerselectdian();
			bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
		}
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		public void onPageScrollStateChanged(int state) {
		}
	};

	// 设置viewpager下点的选择
	public void pagerselectdian() {
		// The dots are rebuilt on every call; each is 4 × 2 dp wide, 2 dp tall, with a 4 dp right
		// margin, and only the current banner's dot uses the select drawable.
		dianLinear.removeAllViews();
		TextView[] textviews = new TextView[bannerList.size()];
		for (int i = 0; i < bannerList.size(); i++) {
			if (getActivity() != null) {
				int width = Complat_DensityUtils.dip2px(getActivity(), 2f);
				textviews[i] = new TextView(getActivity());
				LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(4 * width, width);
				linearParams1.setMargins(0, 0, 2 * width, 0);
				textviews[i].setLayoutParams(linearParams1);
				if (i == (viewpagerPoi % bannerList.size())) {
					textviews[i].setBackgroundResource(R.drawable.infolist_banner_select);
				} else {
					textviews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
				}
				dianLinear.addView(textviews[i]);
			}
		}
	}
	
	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		// Missing string arguments default to empty, except showtopbar, which stays null and hides
		// the title bar.
		Bundle bundle = getArguments();
		if (bundle != null) {
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			bannerid = bundle.getString("bannerid", "");
			showtopbar = bundle.getString("showtopbar");
			iscomment = bundle.getInt("iscomment", 1);
		}
	}
	
	/**
	 * 回传信息
	 */
	public void getResultData(Intent data) {
		// onActivityResult has already checked data and its "readok" result; only entries marked
		// read are stored back at poi.
		InfoListEntity listEntity=(InfoListEntity)data.getSerializableExtra("listEntity");
		if(listEntity.isRead()){
			infoListService.isRead(listEntity.getInfoId());
			if(poi>= 0){
				arrayList.remove(poi);
				arrayList.add(poi, listEntity);
				listsAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// The service is unbound whenever bindService was called, even if the
		// connection never came up.
		if (netServiceBound) {
			netServiceBound = false;
			getActivity().unbindService(conn);
		}
		listsAdapter.stopAudio();
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 and 44 that carry "readok" update the clicked row.
		if (resultCode == 33 || resultCode == 44) {
			if (data != null && "readok".equals(data.getStringExtra("result"))) {
				getResultData(data);
			}
		}
	}

}
