/*
 * Shows a pull-to-refresh list of column cards, each paired with info entries, for the column id
 * passed in the fragment arguments. onActivityCreated runs setup in a fixed order. initView first
 * shows the columns returned by the column service, then asks ColumnBlf for columns over the
 * network. ColumnBlf and InfoListBlf report back only through the shared Handler, whose message
 * codes drive a chain: columns arrive, their comma-joined ids go to InfoListBlf, and the info
 * results are merged and pushed to the adapter. The type and nowpage fields are shared state that
 * most steps read, and a bound NetworkStateService shows or hides a no-network banner.
 */
package com.eldero.android.product.base.cardColumnWithInfoList.fragment;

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
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.cardColumnWithInfoList.adapter.CardColumnListAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.card_infolist)
public class CardInfolistFragment extends BaseSimpleFragment implements TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {

    protected String orderId = "";
    /**
     * Request mode read throughout: 1 means refresh, where results replace the lists; 2 means load
     * more, where results are appended.
     */
    protected int type = 1;
    /**
     * Page counter: raised before a load-more request and lowered again in the handler's failure
     * branch, so a failed page is asked for again next time.
     */
    protected int nowpage = 1;
    private int poi = 0;
    private boolean requestSuccess = false;


    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;       //顶部标题
    private String showtopbar;              //是否显示标题


    @ViewInject(R.id.card_list)
    private SingleLayoutListView card_listView;
    protected String resourceid = "";
    protected String title;

    /**
     * Resource ids of the shown columns joined with commas. getcolumnresid builds it with a
     * leading comma, which showInfoListView strips in refresh mode.
     */
    private String allcolumnresid = "";

    private CardColumnListAdapter adapter;
    /**
     * These two lists are handed to the adapter. They are cleared and refilled from columnList and
     * infoList rather than reassigned, so they stay the same instances the adapter was given.
     */
    private ArrayList<ColumnEntity> columnarraylist = new ArrayList<ColumnEntity>();
    private ArrayList<InfoListEntity> infoarraylist = new ArrayList<InfoListEntity>();

    /**
     * Working lists: on refresh they may be replaced outright, so they are copied into the adapter
     * lists before each display.
     */
    private List<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
    protected List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
    private ColumnBlf classifyService;
    protected InfoListBlf infoListService;


    @ViewInject(R.id.card_list_nodata)
    private LinearLayout nodataLinear;

    private Handler handler;

    @ViewInject(R.id.list_topmessage)
    public TopPromptMessage listtopmessage;         //顶部没有网络提示框
    private NetworkStateService networkStateService;
    /**
     * Set as soon as bindService is called, so onDestroy knows it has to unbind.
     */
    private boolean serviceBound = false;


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
        // Order matters: arguments must be read before findViewById uses showtopbar and title, and
        // the handler must exist before initView passes it to both service objects.
        prepareParams();
        findViewById();
        initHandle();
        initView();
        initNetService();
    }

    @SuppressLint("NewApi")
    public void prepareParams() {
        Bundle obj = getArguments();
        if (null != obj) {
            // Missing arguments keep the defaults: an empty resource id and title, and a null
            // showtopbar, which hides the title bar.
            resourceid = obj.getString("cateId", "");
            title = obj.getString("title", "");
            showtopbar = obj.getString("showtopbar");
        }
    }

    private void findViewById() {
        // Load more is switched on here, but showView turns it on or off again each time data is
        // shown.
        card_listView.setCanLoadMore(true);
        card_listView.setAutoLoadMore(true);
        card_listView.setCanRefresh(true);
        card_listView.setMoveToFirstItemAfterRefresh(false);
        card_listView.setDoRefreshOnUIChanged(false);

        listtopmessage.setRightImgClickListener(this);
        titlebar.setOnTopBackImgClickListener(this);

        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    public void initHandle() {
        // One callback serves both service objects, and each branch keys on the message code they
        // post.
        handler = new Handler() {
            public void handleMessage(Message msg) {

                // Column request succeeded: stops whichever spinner matches the mode, then reloads
                // columns through getcolumnresid, which also starts the info request again.
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    if (type == 1) {
                        card_listView.onRefreshComplete();
                    } else if (type == 2) {
                        card_listView.setLoadFailed(false);
                        card_listView.onLoadMoreComplete();
                    }

                    requestSuccess = true;
                    getcolumnresid(resourceid, nowpage);
                } else if (msg.what == ColumnBlf.RESOURCE_MOREINFO) {
                    card_listView.setLoadFailed(false);
                    card_listView.onLoadMoreComplete();

                    // Load-more result: type is forced to 2, so the new columns are appended and
                    // the later info result (code 123) is appended too.
                    ArrayList<ColumnEntity> temColumnList = (ArrayList<ColumnEntity>) msg.obj;
                    type = 2;
                    if (type == 2) {
                        columnList.addAll(temColumnList);
                    }

                    columnarraylist.clear();
                    columnarraylist.addAll(columnList);
                    if (temColumnList.size() > 0) {
                        // Only the ids of the newly received columns are sent. For example, ids 7
                        // and 9 give ",7,9", which showInfoListView cuts to "7,9".
                        String tempcolumnId = "";
                        for (ColumnEntity entity : temColumnList) {
                            tempcolumnId = tempcolumnId + "," + entity.getResourceId();
                        }
                        showInfoListView(tempcolumnId);

                    } else {
                        // An empty page ends paging with a toast saying there is no more content.
                        MyToast.getInstance().showToast("没有更多内容了！", getActivity());
                    }
                } else if (msg.what == InfoListBlf.CARDWITHLIST) {
                    ArrayList<InfoListEntity> temInfoList = (ArrayList<InfoListEntity>) msg.obj;
                    // Appended whatever the current mode is.
                    infoList.addAll(temInfoList);
                    showColumnWithInfoView();
                } else if (msg.what == InfoListBlf.COLUMNWITHLIST) {
                    // The info list request finished, so the parent selection is fetched again for
                    // all current column ids.
                    infoListService.getFatherInfo(allcolumnresid);
                } else if (msg.what == 123) {
                    // Info for the columns: it replaces infoList on refresh and is appended on
                    // load more.
                    ArrayList<InfoListEntity> temInfoList1 = (ArrayList<InfoListEntity>) msg.obj;
                    if (type == 1) {
                        infoList = temInfoList1;
                    } else if (type == 2) {
                        infoList.addAll(temInfoList1);
                    }
                    showColumnWithInfoView();
                } else if (msg.what == 666) {
                    listtopmessage.setVisibility(View.GONE);
                } else {
                    // Any other code is treated as a failed request. Spinners are stopped, the
                    // page counter rolls back for load more, and the empty view appears only if no
                    // columns are held.
                    if (type == 1) {
                        card_listView.onRefreshComplete();
                    } else if (type == 2) {
                        card_listView.setLoadFailed(false);
                        card_listView.onLoadMoreComplete();

                        nowpage--;
                    }

                    if (columnList.size() > 0) {
                        nodataLinear.setVisibility(View.GONE);
                    } else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }

        };

    }


    public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

        // Pull-down resets to page 1 and replace mode before requesting.
        public void onRefresh() {
            type = 1;
            nowpage = 1;
            requestData("1");
        }
    };


    public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
        // Reaching the end of the list switches to append mode and advances the page. The handler
        // undoes the increment on failure.
        public void onLoadMore() {
            type = 2;
            nowpage = nowpage + 1;
            requestData("2");
        }
    };

    private void initView() {
        // Both services post their results to the shared handler created in initHandle.
        classifyService = new ColumnBlf(getActivity(), handler);
        infoListService = new InfoListBlf(getActivity(), handler);

        adapter = new CardColumnListAdapter(getActivity(), columnarraylist, infoarraylist);
        card_listView.setAdapter(adapter);

        // Shows the columns the column service already returns first, then starts the network
        // request.
        showFirstView();

        card_listView.setOnRefreshListener(onRefreshListener);
        card_listView.setOnLoadListener(onLoadMoreListener);
    }

    public void requestData(String tag) {
        nodataLinear.setVisibility(View.GONE);
        orderId = "";
        // In load-more mode the order id of the last shown column is sent along; for example, a
        // last column with order id 42 sends "42". Refresh sends an empty order id.
        if (type == 2 && columnarraylist.size() > 0) {
            orderId = columnarraylist.get(columnarraylist.size() - 1).getOrderid() + "";
        }
        classifyService.requestCardColUrl(resourceid, tag, orderId);
    }

    private void showFirstView() {
        getcolumnresid(resourceid, nowpage);
        requestData("1");
    }

    protected void getcolumnresid(String resourceId, int nowpage) {
        List<ColumnEntity> tempList = new ArrayList<ColumnEntity>();
        // Reads columns for the same id passed twice. In refresh mode the result replaces
        // columnList; in load-more mode it is appended.
        List<ColumnEntity> localcolList = classifyService.getColInfo(resourceId, resourceId);

        tempList = localcolList;
        if (type == 1) {
            columnList = tempList;
        } else if (type == 2) {
            columnList.addAll(tempList);
        }
        columnarraylist.clear();
        columnarraylist.addAll(columnList);

        // With no columns, no info is requested and allcolumnresid keeps its previous value.
        if (columnarraylist.size() > 0) {
            allcolumnresid = "";
            for (ColumnEntity entity : columnarraylist) {
                allcolumnresid = allcolumnresid + "," + entity.getResourceId();
            }
            //先加载本地的数据
            showInfoListView(allcolumnresid);
        }
    }


    private void showInfoListView(String tempcolumnresid) {

        // Callers pass a string that starts with a comma. Refresh stores the stripped id list,
        // fetches the parent selection and requests info in mode 1. Load more requests only the
        // given ids in mode 2 and leaves allcolumnresid alone.
        if (type == 1) {
            allcolumnresid = tempcolumnresid.substring(1);
            infoListService.getFatherInfo(allcolumnresid);    //请求父资源选中的值
            infoListService.requestColumnWithInfoList(allcolumnresid, "", "", "", 1, false);
        } else if (type == 2) {
            infoListService.requestColumnWithInfoList(tempcolumnresid.substring(1), "", "", "", 2, false);
        }

    }


    protected void showColumnWithInfoView() {
        infoarraylist.clear();
        infoarraylist.addAll(infoList);
        showView(columnarraylist, infoarraylist);
    }

    public void showView(ArrayList<ColumnEntity> slideNewsArrayList, ArrayList<InfoListEntity> infoList) {
        // Paging is allowed only with at least two columns; for example, a single column turns off
        // both load more and auto load.
        if (slideNewsArrayList == null || slideNewsArrayList.size() < 2) {
            card_listView.setCanLoadMore(false);
            card_listView.setAutoLoadMore(false);
        } else {
            card_listView.setCanLoadMore(true);
            card_listView.setAutoLoadMore(true);
        }
        adapter.notifyChanged(slideNewsArrayList, infoList);
    }

    @Override
    public void onDestroy() {
        // Unbinds whenever bindService was called, even if the service has not connected yet.
        if (serviceBound) {
            serviceBound = false;
            getActivity().unbindService(conn);
        }
        super.onDestroy();
    }

    @Override
    public void hide(String type) {
        // Only the "hide" value hides the banner; any other value is ignored.
        if ("hide".equals(type)) {
            listtopmessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void backPress(String type) {
        // The title bar's back icon closes the whole hosting activity.
        getActivity().finish();
    }

    public void initNetService() {
        // Sets the banner once from the current network state, then binds the service so that
        // later changes keep it up to date.
        boolean netState = NetStateUtil.NetworkIsAvailable(getActivity());
        if (!netState) {
            listtopmessage.setVisibility(View.VISIBLE);
            listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
        } else {
            listtopmessage.setVisibility(View.GONE);
        }

        Intent intent = new Intent(getActivity(), NetworkStateService.class);
        if (conn != null) {
            getActivity().bindService(intent, conn, Service.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder type. The listener registered next
            // shows or hides the banner on each reported state change.
            networkStateService = (NetworkStateService) ((NetworkStateService.MsgBinder) service).getService();
            if (networkStateService != null) {
                networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
                    @Override
                    public void GetState(boolean haswork) {
                        if (haswork) {
                            listtopmessage.setVisibility(View.GONE);
                        } else {
                            listtopmessage.setVisibility(View.VISIBLE);
                            listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置", R.color.prompt_text_color2, R.drawable.prompt_chahao);
                        }
                    }
                });
            }
        }
    };


}
