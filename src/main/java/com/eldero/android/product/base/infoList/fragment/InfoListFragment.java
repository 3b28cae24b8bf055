/*
 * Shows a pull-to-refresh, auto-load-more list of info entries that InfoListBlf fetches and sends
 * back as messages to this fragment's Handler. onActivityCreated reads the arguments, sets up the
 * views, builds the handler, adapter and service, starts the first load and binds
 * NetworkStateService for the offline banner. The refresh and more flags are shared by the list
 * listeners, requestData and the handler: they choose the paging parameters and whether a result
 * replaces the list or is added to it. An item click opens a detail activity with request code 3,
 * and a returned entity marked read replaces the clicked row.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.infolist)
@SuppressLint("NewApi")
public class InfoListFragment extends BaseSimpleFragment implements
		TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {
	@ViewInject(R.id.list)
	private SingleLayoutListView list;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	@ViewInject(R.id.list_search)
	private View searchView;
	@ViewInject(R.id.list_topmessage)
	private TopPromptMessage listtopmessage;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	/**
	 * Backing list handed to the adapter in initView; it is only cleared and added to in place, so
	 * the adapter keeps seeing the same list.
	 */
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter listsAdapter;
	/**
	 * Latest page delivered through the handler; showView merges it into arrayList.
	 */
	protected List<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	/**
	 * Mode flags that the refresh and load-more listeners always set as a pair; refresh replaces
	 * the list and more adds to its end.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	/**
	 * Paging cursor sent with each request; requestData resets it before every call.
	 */
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	/**
	 * 1 means refresh and 2 means load more, as set in requestData.
	 */
	protected int type = 1;
	protected String resid = "";
	protected String title; // 标题
	private int issearch = 0; // 是否显示搜索框
	public Handler handler;
	protected InfoListBlf infoListService;
	private NetworkStateService networkStateService;
	/**
	 * Set once bindService has been called, so that onDestroy unbinds at most once.
	 */
	private boolean bound = false;
	private Timer timer;
	private String showtopbar;
	/**
	 * Becomes true on the first INFO_LIST message; until then showView leaves the empty
	 * placeholder alone.
	 */
	private boolean requestSuccess = false;
	/**
	 * arrayList index of the last clicked row, read again when the detail activity returns.
	 */
	protected int poi;
	// 是否需要评论 0不需要1需要
	private int iscomment = 1;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		JCVideoPlayer.releaseAllVideos();// 释放所有视频
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * prepareParams must run first because findViewById reads showtopbar, issearch and title, and
	 * initView must run before showfirstView because it creates infoListService and the handler.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initView();
		showfirstView();
		initNetService();
	}

	/**
	 * 布局参数
	 */
	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		if (issearch == 1) {
			searchView.setVisibility(View.VISIBLE);
		}
		// 点击消息提示条
		listtopmessage.setRightImgClickListener(this);
		// 点击返回事件处理
		titlebar.setOnTopBackImgClickListener(this);

		// Tapping the title bar scrolls the list back to its first row.
		titlebar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.setSelection(0);
			}
		});
		// 是否显示标题
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title,
					R.color.product_main_color, 0);
		} else {
			titlebar.setVisibility(View.GONE);
		}
	}

	/**
	 * 消息处理，和handler
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		// Message codes: INFO_LIST is a successful page with data in the bundle, 123 is a list in
		// msg.obj, 666 hides the banner after the timer, and any other code is a failure.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.INFO_LIST) {
					// The more flag decides which spinner is ended: the load-more footer or the
					// pull-to-refresh header.
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					requestSuccess = true;
					Bundle bundle = msg.getData();
					String infonewnum = bundle.getString("infonewnum");
					String infoisnull = bundle.getString("infoisnull");
					moreList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
					// 判断新闻列表是否有更新条数
					if (!StringUtil.isEmpty(infonewnum)
							&& !"0".equals(infonewnum)
							&& "0".equals(infoisnull) && refresh) {
						listtopmessage.setVisibility(View.VISIBLE);
						listtopmessage.showview(
								R.color.prompt_text_color1,
								0,
								"有" + infonewnum + "条数据更新",
								R.color.prompt_text_color2,
								0);
						// 两秒钟自动关闭
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								// TimerTask runs on the Timer's own thread, so the hide is sent
								// back through the handler as code 666 instead of changing the
								// view directly.
								Message message = new Message();
								message.what = 666;
								message.obj = "hideview";
								handler.sendMessage(message);
							}
						};
						timer.schedule(task, 2000);
					}
					showView();
				} else if (msg.what == 123) {
					moreList = (List<InfoListEntity>) msg.obj;
					showView();
				} else if (msg.what == 666) {
					listtopmessage.setVisibility(View.GONE);
				} else {
					// On failure, setLoadFailed(true) marks the footer as failed; the empty
					// placeholder shows only if nothing has been loaded so far.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					if (arrayList.size() > 0) {
						nodataRl.setVisibility(View.GONE);
					} else {
						nodataRl.setVisibility(View.VISIBLE);
					}

				}
				super.handleMessage(msg);
			}
		};

		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		// The service receives the handler and reports its results as messages to it.
		infoListService = new InfoListBlf(getActivity(), handler);
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				requestData();
			}
		});
		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check keeps the click from starting an activity after the fragment has been
				// detached.
				if (getActivity() != null && isAdded()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SearchInfoActivity.class);
					intent.putExtra("type", 8);
					Bundle bundle = new Bundle();
					bundle.putInt("backType", 2);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Makes the first call in refresh mode: getInfoList(resid) first, then a normal requestData.
	 */
	public void showfirstView() {// 第一次调用
		refresh = true;
		more = false;
		infoListService.getInfoList(resid);
		requestData();
	}

	/**
	 * For load more, the cursor comes from the last loaded row: if its topId is 7 and its orderId
	 * is 42, the request sends "7", "42" with type 2. An empty list sends empty strings with type
	 * 2. The time value is always sent empty.
	 */
	public void requestData() {
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			if (arrayList.size() > 0) {
				topId = "" + arrayList.get(arrayList.size() - 1).getTopId();
				orderId = ""
						+ arrayList.get(arrayList.size() - 1).getOrderId();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, topId, orderId, time, type,
				false);
	}

	/**
	 * A refresh clears the old rows before moreList is added; a load more that returns zero rows
	 * shows the "no more content" toast.
	 */
	protected void showView() {
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		if (more && moreList.size() == 0) {
			MyToast.getInstance().showToast("没有更多内容了！", getActivity());
		}
		if (requestSuccess) {
			// 无内容显示
			if (arrayList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyDataSetChanged();
	}
	/**
	 * 初始化参数
	 */
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			resid =  bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			issearch = bundle.getInt("issearch", 0);
			showtopbar = bundle.getString("showtopbar");
			iscomment  = bundle.getInt("iscomment", 1);
		}
	}

	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			listsAdapter.notifyDataSetChanged();
			// The row position is moved back by one to get the arrayList index, so list position 1
			// maps to arrayList.get(0).
			poi = position - 1;
			Intent intent = ListIntentMethod.intentActivity(getActivity(),
					arrayList.get(poi), "", "", iscomment);
			if (intent != null) {

				// When this fragment is nested, the parent fragment starts the detail activity
				// with request code 3; otherwise this fragment starts it.
				if(getParentFragment()!=null){
					getParentFragment().startActivityForResult(intent, 3);
				}else{
					startActivityForResult(intent, 3);
				}

			}
		}
	};

	/**
	 * 点击消息提示条
	 */
	@Override
	public void hide(String type) {
		if ("hide".equals(type)) {
			listtopmessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void backPress(String type) {
		getActivity().finish();
	}

	/**
	 * The banner first reflects the current network state, and the bound service then keeps it up
	 * to date. conn is set at construction, so the bind call always runs and bound becomes true.
	 */
	public void initNetService() {
		if (!NetStateUtil.NetworkIsAvailable(getActivity())) {
			listtopmessage.setVisibility(View.VISIBLE);
			listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
		} else {
			listtopmessage.setVisibility(View.GONE);
		}
		Intent service = new Intent(getActivity(), NetworkStateService.class);
		if(conn!=null) {
			getActivity().bindService(service, conn, Context.BIND_AUTO_CREATE);
			bound = true;
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		/** 获取服务对象时的操作 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Once connected, the service's listener shows the offline banner on disconnect and
			// hides it on reconnect.
			networkStateService = ((NetworkStateService.MsgBinder) service).getService();
			if (networkStateService == null) {
				return;
			}
			networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {

				@Override
				public void GetState(boolean isConnected) {
					if (isConnected) {
						listtopmessage.setVisibility(View.GONE);
					} else {
						listtopmessage.setVisibility(View.VISIBLE);
						listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);

					}
				}
			});
		}

		/** 无法获取到服务对象时的操作 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public void onDestroy() {
		// Unbinding follows any earlier bindService call, whether or not the connection completed.
		if(bound){
			getActivity().unbindService(conn);
			bound = false;
		}
		// Cancelling the timer drops any pending hide message, so the handler gets no message
		// after the fragment is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		// Audio started by the adapter is stopped in onStop and again here on destroy.
		listsAdapter.stopAudio();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		listsAdapter.stopAudio();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result codes 33 and 44 with the extra result "readok" update the list.
		if (resultCode == 33 || resultCode == 44) {
			if (data != null && "readok".equals(data.getStringExtra("result"))) {
					getResultData(data);
			}
		}
	}

	/**
	 * The returned entity takes the place of the row at poi, which was set by the last item click,
	 * and the service is told that the entry's infoId was read. Nothing changes if the entity is
	 * not marked read.
	 */
	public void getResultData(Intent data){
		InfoListEntity infoListEntity = (InfoListEntity) data
				.getSerializableExtra("listEntity");
		if(infoListEntity.isRead()){
			infoListService.isRead(infoListEntity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, infoListEntity);
			listsAdapter.notifyDataSetChanged();
		}
	}

}
