/*
 * Shows a paged waterfall list of info entries that an InfoListBlf service loads and reports back
 * through a Handler. onActivityCreated reads the arguments, sets up the list and title bar, builds
 * the handler and adapter, starts the first load and binds a network-state service.
 * Pull-to-refresh and load-more set the refresh and more flags before calling requestData, and the
 * handler reads the same flags later to decide whether results replace arrayList or extend it.
 * Tapping an item stores its index in poi, so a returned "readok" result can replace that entry in
 * place.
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
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.waterfall.PLA_AdapterView;
import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfolistStaggeredAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.infolist_staggered)
@SuppressLint("NewApi")
public class InfoListStaggeredFragment extends BaseSimpleFragment implements
		TopPromptMessage.OnRightImgClickListener,
		ProductTitleBar.OnTopBackImgClickListener {

	@ViewInject(R.id.list)
	private WaterfallListView list;
	@ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
    private NetworkStateService networkStateService;

	/**
	 * arrayList is the list the adapter displays; moreList holds only the most recently received
	 * page until showView merges it in.
	 */
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected List<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected InfolistStaggeredAdapter listsAdapter;
	public Handler handler;
	/**
	 * After a refresh or load-more action exactly one of these flags is true, and the handler and
	 * showView depend on them still matching the request in flight.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	/**
	 * topId and orderId form the paging cursor, taken from the last shown entry on load-more and
	 * left empty on refresh.
	 */
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;
	protected String resid = "";
	protected InfoListBlf infoListService;
	/**
	 * poi is the arrayList index of the last tapped item, used later by getResultData.
	 */
	protected int poi;
	protected String title;
	private int issearch = 0;
	/**
	 * Until the first successful INFO_LIST message arrives, showView leaves the no-data layout
	 * unchanged.
	 */
	private boolean requestSuccess = false;
	private String showtopbar;
	private int iscomment = 1;
	private boolean serviceBound = false;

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
		// Order matters: prepareParams sets showtopbar and title before findViewById uses them,
		// and initView creates infoListService before showfirstView calls it.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
		initNetService();
	}

	private void findViewById() {
		list.setSelector(R.color.transparent);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);

        listtopmessage.setRightImgClickListener(this);
        titlebar.setOnTopBackImgClickListener(this);
        // A missing "showtopbar" argument leaves the field null, so the title bar is hidden.
        if ("show".equals(showtopbar)){
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white,0, title,R.color.product_main_color,0);
        }else{
            titlebar.setVisibility(View.GONE);
        }
    }

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.INFO_LIST) {
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					requestSuccess = true;
					Bundle b = msg.getData();
					String infoNewnum = b.getString("infonewnum");
					String infoisnull = b.getString("infoisnull");
					moreList = (ArrayList<InfoListEntity>) b.getSerializable("infolist");
					// The banner appears only on a refresh with a non-empty, non-zero count and
					// infoisnull equal to "0"; for example, infonewnum "5" shows the count 5,
					// which is hidden after 2000 ms.
					if (!StringUtil.isEmpty(infoNewnum) && !"0".equals(infoNewnum) && "0".equals(infoisnull) && refresh) {
                        listtopmessage.setVisibility(View.VISIBLE);
                        listtopmessage.showview(R.color.prompt_text_color1, 0,"有" + infoNewnum + "条数据更新", R.color.prompt_text_color2, 0);
                        // The TimerTask runs on a background thread, so it posts what 666 to the
                        // handler instead of touching the view, and cancels its timer after its
                        // single run.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask(){
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what=666;
                                message.obj="hideview";
                                handler.sendMessage(message);
                                timer.cancel();
                            }
                        }, 2000);
					}
					showView();
				} else if (msg.what == 123) {
					moreList = (List<InfoListEntity>) msg.obj;
					showView();
				} else if (msg.what==666){
				    listtopmessage.setVisibility(View.GONE);
				} else {
					// Any other message counts as a failed load: a load-more is marked failed, and
					// the no-data layout follows whatever is already shown.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
                    if (arrayList.size() > 0)
                        nodataRl.setVisibility(View.GONE);
                    else
                        nodataRl.setVisibility(View.VISIBLE);
				}
				super.handleMessage(msg);
			}
		};
		listsAdapter = new InfolistStaggeredAdapter(arrayList,
				getActivity());
		list.setAdapter(listsAdapter);
		infoListService = new InfoListBlf(getActivity(), handler);
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
                                    final int position, long id) {
                // List positions are one ahead of arrayList indexes, so tapped position 3 maps to
                // arrayList index 2.
                poi = position - 1;
                Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "", iscomment);
                if (intent!=null){
                    // When this fragment is nested, the parent starts the activity, so request
                    // code 3's result is delivered to the parent fragment.
                    if (getParentFragment()!=null){
                        getParentFragment().startActivityForResult(intent, 3);
                    }else {
                        startActivityForResult(intent, 3);
                    }
                }
			}
		});
		list.setOnRefreshListener(new WaterfallListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				requestData();
			}
		});

		list.setOnLoadListener(new WaterfallListView.OnLoadMoreListener() {
			public void onLoadMore() {
				more = true;
				refresh = false;
				requestData();
			}
		});

	}

	public void showfirstView() {
		// The flags are set before any request so that a quick response is handled as a refresh.
		refresh = true;
		more = false;
		infoListService.getInfoList(resid);
		requestData();
	}

	public void requestData() {
		topId = "";
		orderId = "";
		time = "";
		// On refresh, type 1 is sent with an empty cursor. On load-more, the cursor comes from the
		// last entry: if it has topId 7 and orderId 42, the request sends "7", "42" and type 2,
		// and an empty list sends type 2 with an empty cursor.
		if (refresh) {// 刷新
			type = 1;
		} else if (more) {// 加载
			if (arrayList.size() > 0) {
				topId = "" + arrayList.get(arrayList.size() - 1).getTopId();
				orderId = "" + arrayList.get(arrayList.size() - 1).getOrderId();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, topId, orderId, time, type,
				false);
	}

	protected void showView() {
		// A refresh replaces the shown entries, while a load-more appends; an empty load-more page
		// also shows a "no more content" toast.
		if (refresh) {
			arrayList.clear();
		}
		if (more && moreList.size() == 0) {
			MyToast.getInstance().showToast("没有更多内容了！", getActivity());
		}
		arrayList.addAll(moreList);
		// The no-data layout is switched only after a successful response, so a pending first load
		// does not flash it.
		if (requestSuccess) {
			if (arrayList.size() > 0)
				nodataRl.setVisibility(View.GONE);
			else
				nodataRl.setVisibility(View.VISIBLE);
		}
		listsAdapter.notifyChanged(arrayList);
	}

	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			issearch = bundle.getInt("issearch", 0);
            showtopbar = bundle.getString("showtopbar");
            iscomment = bundle.getInt("iscomment",1);
		}
	}

	public void getResultData(Intent data) {
		InfoListEntity weixinListEntity = (InfoListEntity) data.getSerializableExtra("listEntity");
		// The entry at poi is replaced and marked read through the service only when the returned
		// entity reports isRead; poi must still point to the same entry.
		if (weixinListEntity.isRead()) {
			infoListService.isRead(weixinListEntity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, weixinListEntity);
			listsAdapter.notifyDataSetChanged();
		}
	}

    // 服务连接
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 绑定成功后,取得Service传回的数据
            networkStateService = ((NetworkStateService.MsgBinder) service).getService();
            // If the binder yields no service, no listener is set, and the banner keeps the state
            // initNetService gave it.
            if (networkStateService==null) return;
            networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
                @Override
                public void GetState(boolean isok) {
                    // Connectivity changes reported by the service toggle the no-network banner.
                    if (isok) {
                        listtopmessage.setVisibility(View.GONE);
                    } else {
                        listtopmessage.setVisibility(View.VISIBLE);
                        listtopmessage.showview(R.color.prompt_bg_color2,
                                R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
                                R.color.prompt_text_color2,
                                R.drawable.prompt_chahao);
                    }
                }
            });
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

	@Override
	public void onDestroy() {
		// The service is unbound only if initNetService has bound it.
		if (serviceBound) {
            // serviceBound is cleared after unbinding, so a second onDestroy would not unbind
            // again.
            getActivity().unbindService(conn);
            serviceBound = false;
		}
		super.onDestroy();
	}
	
	@Override
	public void hide(String str) {
		// Only the "hide" string from the banner's right image closes the banner.
		if ("hide".equals(str)) {
            listtopmessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void backPress(String str) {
		// The back button on the title bar closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

    // 初始化网络服务
    public void initNetService() {
        // 网络状态
        if (!NetStateUtil.NetworkIsAvailable(getActivity())) {
            listtopmessage.setVisibility(View.VISIBLE);
            listtopmessage.showview(R.color.prompt_bg_color2,
                    R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
                    R.color.prompt_text_color2, R.drawable.prompt_chahao);
        } else {
            listtopmessage.setVisibility(View.GONE);
        }
        Intent service = new Intent(getActivity(), NetworkStateService.class);
        // conn is set when the field is declared, so binding is attempted here, and serviceBound
        // records it for onDestroy.
        if (conn != null) {
            getActivity().bindService(service, conn, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 whose "result" extra equals "readok" update the list; all
		// other results are ignored.
		if ((resultCode == 33 || resultCode == 44)
				&& data != null
				&& "readok".equals(data.getStringExtra("result"))) {
			getResultData(data);
		}
	}
}
