/*
 * Shows a pull-to-refresh list of info entries, fetched in pages through InfoListBlf, which
 * answers on a Handler that merges each batch into the displayed list. The paired flags refresh
 * and more decide whether a batch replaces the list or is appended, and which paging cursor the
 * next request carries. A bound NetworkStateService toggles a no-network banner, and a result from
 * a detail screen updates one item's read state. onActivityCreated fixes the call order: arguments
 * are read before views are set up, and the handler and service exist before the first request.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.infoList.adapter.InfoListTwoColumnAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("NewApi")
@ContentView(R.layout.infolist)
public class InfoListTwoColumnFragment extends BaseSimpleFragment
	implements TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {

	@ViewInject(R.id.list_topmessage)
	private TopPromptMessage listtopmessage;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.list)
	private SingleLayoutListView list;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	@ViewInject(R.id.list_search)
	protected View searchView;

	/**
	 * arrayList is the same instance handed to the adapter, so it is mutated in place; moreList
	 * only holds the latest batch and is replaced by each handler message.
	 */
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected List<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	/**
	 * Set as a pair before every request: refresh means the next batch replaces arrayList, more
	 * means it is appended and the last item supplies the paging cursor.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;

	protected String resid = "";
	private int issearch = 0;
	private NetworkStateService networkStateService;
	private boolean serviceBound = false;
	/**
	 * Stays false until the first server reply, so an empty cached batch does not make showView
	 * reveal the no-data layout.
	 */
	private boolean requestSuccess = false;

	private int iscomment = 1; // 是否要评论

	/**
	 * getResultData replaces the arrayList entry at this index, so it must be a valid index when a
	 * detail result arrives.
	 */
	protected int poi;// 记录点击列表的位置

	protected InfoListTwoColumnAdapter listsAdapter;
	protected InfoListBlf infoListService;
	private String showtopbar;
	protected String title; //标题
	public Handler handler;

	public InfoListTwoColumnFragment() {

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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// prepareParams must run first because findViewById and initView read issearch,
		// showtopbar, title and iscomment.
		prepareParams();
		findViewById();
		initView();
		showfirstView();

		initNetService();
	}

	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		if (issearch == 1) {
			searchView.setVisibility(View.VISIBLE);
		}
		listtopmessage.setRightImgClickListener(this);
		titlebar.setOnTopBackImgClickListener(this);
		// Only the exact argument value "show" shows the title bar; null or any other value hides
		// it.
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white,0,title,R.color.product_main_color,0);
		} else {
			titlebar.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.INFO_LIST) {

					// The list's pending refresh or load-more state is closed according to which
					// kind of request this reply answers.
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					}else{
						list.onRefreshComplete();
					}

					requestSuccess = true;
					Bundle bundle = msg.getData();
					String infonewnum = bundle.getString("infonewnum");
					String infoisnull = bundle.getString("infoisnull");
					moreList = (ArrayList<InfoListEntity>) bundle
							.getSerializable("infolist");
					// The update banner needs a non-empty infonewnum other than "0", infoisnull
					// equal to "0", and a refresh; for example infonewnum "5" shows "有5条数据更新".
					if (!StringUtil.isEmpty(infonewnum)
							&& !"0".equals(infonewnum) && "0".equals(infoisnull)) {
						if (refresh) {
							listtopmessage.setVisibility(View.VISIBLE);
							listtopmessage.showview(R.color.prompt_text_color1, 0,
									"有" + infonewnum + "条数据更新",
									R.color.prompt_text_color2, 0);
							// 提示view2秒钟后自动消失
							final Timer hideTimer = new Timer();
							hideTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									Message topviewHide = new Message();
									topviewHide.what = 666;
									topviewHide.obj = "hideview";
									handler.sendMessage(topviewHide);
									hideTimer.cancel();
								}
							}, 2000);
						}
					}
					showView();
				} else if (msg.what == 123) {// 本地返回的缓存信息
					// This path leaves requestSuccess unchanged, so a cached batch never toggles
					// the no-data layout.
					moreList = (List<InfoListEntity>) msg.obj;
					showView();
				} else if (msg.what == 666) {
					// 提示view消失
					listtopmessage.setVisibility(View.GONE);
				} else {
					// Any other message code counts as a failure: load-more is marked failed, and
					// the no-data layout appears only if nothing is displayed yet.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					}else{
						list.onRefreshComplete();
					}
					
					if(arrayList.size() > 0){
						nodataRl.setVisibility(View.GONE);
					}else {
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};

		listsAdapter = new InfoListTwoColumnAdapter(arrayList, getActivity(), iscomment);
		list.setAdapter(listsAdapter);
		// InfoListBlf receives this handler, so both server and cached results come back through
		// handleMessage.
		infoListService = new InfoListBlf(getActivity(), handler);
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
		// 搜索
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() == null || !isAdded()){
					return;
				}

				final Intent intent = new Intent();
				intent.setClass(getActivity(), SearchInfoActivity.class);
				intent.putExtra("type", 8);
				Bundle bundle = new Bundle();
				bundle.putInt("backType", 2);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	// 展示接口和缓存
	public void showfirstView() {
		refresh = true;
		more = false;
		// Both the cached and the server reply go through showView while refresh is still true, so
		// whichever arrives later replaces the list the earlier one filled.
		infoListService.getInfoList(resid);
		requestData();
	}

	public void requestData() {
		// Cursors are cleared on every call, so a refresh sends empty topId and orderId with type
		// 1.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			// With 20 items loaded, item 19's topId and orderId become the cursor for a type 2
			// request; with an empty list a type 2 request goes out with empty cursors.
			if (arrayList.size() > 0) {
				topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
				orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
			}
			type = 2;
		}
		// time is reset to an empty string just above, so that is the value this call always
		// sends.
		infoListService.requestInfoList(resid, topId, orderId, time, type, false);/* 请求列表数据 **/
	}

	protected void showView() {
		if (refresh) {
			// A refresh discards the displayed items before the new batch is added; otherwise the
			// batch is appended after them.
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// An empty batch after load-more means the end of the data, which is reported by toast.
		if (more && moreList.size() == 0) {
			MyToast.getInstance().showToast("没有更多内容了！", getActivity());
		}
		if (requestSuccess) {
			if (arrayList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyChanged(arrayList);
	}

	// 获取前一页面携带的信息，栏目id
	public void prepareParams() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// resourceid and title default to empty strings, issearch to 0 and iscomment to 1;
			// showtopbar has no default and may be null.
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			issearch = bundle.getInt("issearch", 0);
			showtopbar = bundle.getString("showtopbar");
			iscomment = bundle.getInt("iscomment", 1);// 是否显示评论数，默认1
		}
	}

	// 二级页面返回后更新已读状态
	public void getResultData(Intent data) {
		// Expects a serializable "listEntity" extra; the list changes only when that entity is
		// marked read, replacing the item at poi and refreshing the adapter.
		InfoListEntity entity1 = (InfoListEntity) data.getSerializableExtra("listEntity");
		if (entity1.isRead()) {
			infoListService.isRead(entity1.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, entity1);
			listsAdapter.notifyDataSetChanged();
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be NetworkStateService.MsgBinder; a null service leaves the banner
			// to the one-time check in initNetService.
			networkStateService = ((NetworkStateService.MsgBinder) service).getService();
			if (networkStateService == null) {
				return;
			}
			networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
				@Override
				public void GetState(boolean state) {
					// Connectivity changes hide the banner when connected and show the no-network
					// prompt otherwise.
					if (state) {
						listtopmessage.setVisibility(View.GONE);
					} else {
						listtopmessage.setVisibility(View.VISIBLE);
						listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao,
								"当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
					}
				}
			});
		}
	};

	@Override
	public void onDestroy() {
		// Unbinds whenever bindService was called, whether or not the binding connected.
		if (serviceBound) {
			getActivity().unbindService(conn);
			serviceBound = false;
		}
		super.onDestroy();
	}

	@Override
	public void hide(String hideview) {
		// 点击主题叉后实现事件
		if ("hide".equals(hideview)) {
			listtopmessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void backPress(String result) {
		// The title bar's back button closes the hosting activity, not just this fragment.
		getActivity().finish();
	}

	public void initNetService() {
		// Gives an immediate banner state before the bound service's listener starts reporting
		// changes.
		if (!NetStateUtil.NetworkIsAvailable(getActivity())) {
			listtopmessage.setVisibility(View.VISIBLE);
			listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
					R.color.prompt_text_color2, R.drawable.prompt_chahao);
		} else {
			listtopmessage.setVisibility(View.GONE);
		}
		Intent serviceintent = new Intent(getActivity(), NetworkStateService.class);
		if (conn != null){
			getActivity().bindService(serviceintent, conn, Service.BIND_AUTO_CREATE);
			// Recorded so onDestroy knows to unbind the connection it registered.
			serviceBound = true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 with a "readok" result extra trigger the read-state update;
		// other results are ignored.
		if ((resultCode == 33 || resultCode == 44) && data != null && "readok".equals(data.getStringExtra("result"))) {
			getResultData(data);
		}
	}
}
