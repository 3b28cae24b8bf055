/*
 * Shows a pull-to-refresh list of InfoListEntity rows, loaded through MessageBlf, which replies on
 * this fragment's Handler. Setup runs in onActivityCreated in a fixed order: the list and title
 * bar are configured, initView creates the handler before MessageBlf so replies have a target, and
 * showfirstView then starts loading. The refresh and more flags record which kind of request is in
 * flight, and the handler reads them to decide whether a reply replaces or extends arrayList. A
 * tapped row opens for a result, and a "readok" result swaps in the returned read copy.
 */
package com.eldero.android.product.base.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.model.MessageBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 信息列表fragment
 *
 */
@SuppressLint("NewApi")
@ContentView(R.layout.infolist)
public class MessageFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener{
    @ViewInject(R.id.list)
    private SingleLayoutListView list; // 列表
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    @ViewInject(R.id.message_nodata_layout)
    private LinearLayout nodata_layout;
    protected InfoListAdapter listsAdapter; // 列表适配器
    protected MessageBlf infoListService;
    public Handler handler;
    protected ArrayList<InfoListEntity> arrayList = new ArrayList<>(); // 数据
    /**
     * Holds only the latest reply's rows; showView merges them into arrayList, which is the list
     * the adapter displays.
     */
    protected ArrayList<InfoListEntity> moreList = new ArrayList<>(); // 加载更多的数据

    private boolean requestSuccess = false;// 判断是否已经加载过数据
    /**
     * refresh and more are set as a pair by the refresh and load-more listeners. requestData picks
     * the request type from them, and the handler picks how to finish the list gesture.
     */
    protected boolean refresh = true;
    protected boolean more = false;
    protected String time = "";
    protected int type = 1; // type=1代表请求最新数据，type=2代表请求更多数据
    /**
     * Reset to 1 on refresh, raised on load-more and lowered again on failure; requestInfoList
     * itself is sent only the time cursor and the type.
     */
    protected  int nowpage = 1;
    /**
     * Index into arrayList of the last tapped row, kept so onActivityResult can replace that row.
     */
    protected int poi;
    protected boolean isShowTop = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is shown only when this fragment is not nested inside another fragment.
        if(this.getParentFragment() == null){
            isShowTop = true;
        }else {
            isShowTop = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // initView must run before showfirstView, because it creates the handler and
        // infoListService that showfirstView calls.
        prepareParams();
        findViewById();//初始化控件
        initView();
        showfirstView();
    }

    private void findViewById() {
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        titlebar.setOnTopBackImgClickListener(this);
        if(isShowTop){
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white,0,"推送",R.color.product_main_color,0);
        }else {
            titlebar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // On a successful network reply, the handler finishes whichever gesture is
                // pending, marks that data has arrived so the empty-state view may now show, and
                // merges the rows.
                if (msg.what == MessageBlf.INFO_LIST) {
                    if (refresh) {
                        list.onRefreshComplete();
                    } else {
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    }
                    requestSuccess = true;
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView();
                } else if (msg.what == 123) {
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView();
                } else {
                    if (refresh) {
                        list.onRefreshComplete();
                    } else {
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                        // This undoes the increment made in onLoadMore. For example, a failed page
                        // 3 returns nowpage to 2, so the next load-more counts page 3 again.
                        nowpage--;
                    }
                    // On failure, the empty-state layout depends only on rows already shown, so
                    // earlier data stays visible.
                    if (arrayList.size() > 0) {
                        nodata_layout.setVisibility(View.GONE);
                    } else {
                        nodata_layout.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }
        };
        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);
        infoListService = new MessageBlf(getActivity(),handler);//初始化service
        list.setOnItemClickListener(infolistitemcClickListener); // 点击条目时间
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                more = false;
                nowpage = 1;
                requestData();
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                nowpage = nowpage + 1;
                requestData();
            }
        });

    }

    //准备刷新更新数据
    public void showfirstView() {//初始化界面
        refresh = true;
        more = false;
        nowpage = 1;
        // refresh stays true for both this call and requestData, so a reply to either one replaces
        // the list rather than appending to it.
        infoListService.getInfoList(); // 本地请求
        requestData();
    }

    public void requestData() {
        time = "";
        if (refresh) {
            type = 1;
        } else if (more) {
            if (arrayList.size() > 0) {
                // Load-more uses the sendtime of the last shown row as its cursor; with an empty
                // list the cursor stays "", as for a refresh.
                time = arrayList.get(arrayList.size() - 1).getSendtime();
            }
            type = 2;
        }
        infoListService.requestInfoList(time,type);
    }

    /**
     * 显示没有数据页面
     */
    protected void showView() {
        // A refresh replaces the content and a load-more appends to it; for example, 5 rows plus a
        // load-more reply of 3 gives 8.
        if (refresh) {
            arrayList.clear();
        }
        arrayList.addAll(moreList);

        if (requestSuccess) {
            if (arrayList.size() > 0) {
                nodata_layout.setVisibility(View.GONE);
            } else {
                nodata_layout.setVisibility(View.VISIBLE);
            }
        }
        // A reply with fewer than BaseConfig.LIST_COUNT rows is taken as the last page and turns
        // load-more off; a full page turns it back on.
        if (null != moreList && moreList.size() >= BaseConfig.LIST_COUNT) {
            list.setCanLoadMore(true);
            list.setAutoLoadMore(true);
        } else {
            list.setCanLoadMore(false);
            list.setAutoLoadMore(false);
        }
        listsAdapter.notifyDataSetChanged();
    }

    public void prepareParams() {

    }

    @Override
    public void backPress(String param) {
        getActivity().finish();
    }

    //列表item监听
    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions are shifted down by one to index arrayList, so position 1 maps to the
            // first entity.
            poi = position - 1;
            Intent intent = ListIntentMethod.intentActivity(getActivity(),arrayList.get(poi),"","",0);
            if (null != intent) {
                if(getParentFragment()!=null){
                    getParentFragment().startActivityForResult(intent,3);
                }else {
                    startActivityForResult(intent,3);
                }
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result with code 33 or 44 and a "readok" extra is
        // handled.
        if(resultCode == 33 ||resultCode == 44){
            if(data!=null){
                if("readok".equals(data.getStringExtra("result"))){
                    InfoListEntity listEntity = (InfoListEntity)data.getSerializableExtra("listEntity");
                    if(listEntity.isRead()){
                        //替换数据库本地内容
                        infoListService.isRead(listEntity.getInfoId());
                        //替换这个列表的数据内容
                        arrayList.remove(poi);
                        // The returned entity goes back in at poi, the index saved on tap, so
                        // arrayList must not change between the tap and the result.
                        arrayList.add(poi,listEntity);
                        listsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
