/*
 * Shows a pull-to-refresh, load-more list of blog entries for one column, using the arguments
 * resourceid, title and type. On start it asks BlogBlf for cached rows and, when type is 1, for
 * page 1 from the network. Both answers arrive as messages on one Handler, which ends the list's
 * refresh or load-more state, merges rows through showView and toggles the no-data view. The
 * isRefresh and isMorefresh flags tell the handler whether to replace or append, and nowpage
 * tracks the page requested. Tapping a row opens BlogDetailActivity with that entity.
 */
package com.eldero.android.product.base.blog.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.blog.activity.BlogDetailActivity;
import com.eldero.android.product.base.blog.adapter.BlogAdapter;
import com.eldero.android.product.base.blog.model.BlogBlf;
import com.eldero.android.product.base.blog.model.BlogEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.microblog_home_fragment)
public class BlogFragment extends BaseSimpleFragment implements
        SingleLayoutListView.OnRefreshListener,
        SingleLayoutListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        View.OnClickListener, ProductTitleBar.OnTopBackImgClickListener {
    /**
     * Built in initView on the main thread and given to BlogBlf, so every cache, network and
     * failure result is handled here.
     */
    private Handler handler;
    /**
     * Shared with the adapter and only changed in place, never reassigned, so notifyDataSetChanged
     * sees every change.
     */
    private List<BlogEntity> blogEntities = new ArrayList<BlogEntity>();
    private List<BlogEntity> refreshBlogEntities = new ArrayList<>();
    private BlogAdapter microBlogAdapter;
    private BlogBlf microBlogService;
    private String resourceid = "";// 栏目id
    private String title;
    @ViewInject(R.id.micro_listview)
    private SingleLayoutListView andLoadMoreListView;

    @ViewInject(R.id.microblog_nodata)
    private LinearLayout nodataLinear;
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    protected boolean isShowTop = true;// 是否需要显示标题栏

    private int type = 1;// 微博类型

    //-----------默认分页：1-----------------
    private int nowpage = 1;
    private boolean isRefresh = true; //是否是刷新状态
    private boolean isMorefresh = false;// 是否是加载更多状态
    /**
     * Set once network rows arrive and never cleared here; until then the no-data view is left
     * alone by showView.
     */
    private boolean requestSuccess = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        andLoadMoreListView.setCanLoadMore(true);
        andLoadMoreListView.setAutoLoadMore(true);
        andLoadMoreListView.setCanRefresh(true);
        andLoadMoreListView.setMoveToFirstItemAfterRefresh(true);
        andLoadMoreListView.setDoRefreshOnUIChanged(false);
        // Runs before onActivityCreated, so initView already knows to show the title bar only when
        // this fragment is not nested in another fragment.
        isShowTop = getParentFragment() == null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        showfirstView();
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        prepareParams();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 111: 网络数据, 123: 本地缓存数据, 其他: 请求失败
                if (msg.what == 111) {
                    requestSuccess = true;
                    if (isRefresh) {
                        andLoadMoreListView.onRefreshComplete();
                    } else if (isMorefresh) {
                        andLoadMoreListView.setLoadFailed(false);
                        andLoadMoreListView.onLoadMoreComplete();
                    }
                    refreshBlogEntities = (ArrayList<BlogEntity>) msg.obj;
                    showView();

                } else if (msg.what == 123) {
                    // Cached rows go through the same path but leave requestSuccess unchanged.
                    // While isRefresh is true, they replace the list. Once network rows have
                    // arrived, cached rows are ignored.
                    if (type != 1 && isRefresh) {
                        // For types other than 1 no network request follows the cache read, so the
                        // cache answer is what ends the refresh started by showfirstView.
                        andLoadMoreListView.onRefreshComplete();
                    }
                    if (!requestSuccess) {
                        refreshBlogEntities = (List<BlogEntity>) msg.obj;
                        showView();
                    }
                } else {
                    if (isRefresh) {
                        andLoadMoreListView.onRefreshComplete();
                    } else if (isMorefresh){
                        andLoadMoreListView.setLoadFailed(true);
                        // Undoes the increment from onLoadMore so the next attempt asks for the
                        // same page: page 2 fails and nowpage returns to 1.
                        nowpage--;
                        andLoadMoreListView.onLoadMoreComplete();
                    }
                    // On failure the rows are untouched, so the no-data view appears only if
                    // nothing was shown before.
                    if (blogEntities.size() > 0) {
                        nodataLinear.setVisibility(View.GONE);
                    } else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        microBlogService = new BlogBlf(getActivity(), handler);
        microBlogAdapter = new BlogAdapter(getActivity(), blogEntities);
        andLoadMoreListView.setAdapter(microBlogAdapter);
        // 加载listview监听器
        andLoadMoreListView.setOnRefreshListener(this);
        andLoadMoreListView.setOnLoadListener(this);
        andLoadMoreListView.setOnItemClickListener(this);
        titlebar.setOnTopBackImgClickListener(this);
        if (isShowTop) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void prepareParams() {
        Bundle bundle = getArguments(); //获取传递过来的参数信息
        if (bundle != null) {
            // Without a bundle the defaults stay: empty resourceid and type 1; a bundle lacking
            // the key gives a null resourceid.
            resourceid = bundle.getString("resourceid");
            title = bundle.getString("title");
            type = bundle.getInt("type",1);
        }
    }

    /**
     * 加载首页数据
     */
    public void showfirstView() {
        // The list enters its refreshing state before the requests, and the handler later ends it;
        // isRefresh is still true from its initial value, so the first result replaces the list.
        andLoadMoreListView.goRefresh();
        nowpage = 1;
        microBlogService.getMicroBlogList(resourceid);
        if (type == 1) {
            requestDataSina();
        }

    }

    // 头部左侧按钮的点击事件执行
    @Override
    public void backPress(String flag) {
        getActivity().finish();
    }

    /**
     * 解析后的数据在界面显示(刷新界面)
     */
    private void showView() {
        // A refresh replaces the rows and a load-more appends: 10 shown rows plus 10 new ones give
        // 20.
        if (isRefresh){
            blogEntities.clear();
        }
        blogEntities.addAll(refreshBlogEntities);
        // An empty cache alone never shows the no-data view; it is judged only after a network
        // success.
        if (requestSuccess){
            if (blogEntities.size() > 0) {
                nodataLinear.setVisibility(View.GONE);
            } else {
                nodataLinear.setVisibility(View.VISIBLE);
            }
        }
        microBlogAdapter.notifyDataSetChanged();
    }

    private void requestDataSina() {
        microBlogService.requestMicroBlogSina(resourceid, nowpage);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // 刷新头部
        if (andLoadMoreListView.getFirstVisiblePosition() == 0) {
            // Acts only when scrolled to the top; the page resets to 1 and the flags switch to
            // refresh so the reply replaces the list.
            nowpage = 1;
            isRefresh = true;
            isMorefresh = false;
            if (type == 1) {
                requestDataSina();
            } else {
                // Other types have no network source, so the refresh ends at once.
                andLoadMoreListView.onRefreshComplete();
            }
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting; for types other than 1 the increment is undone
        // at once, so nowpage stays 1.
        nowpage = nowpage + 1;
        isRefresh = false;
        isMorefresh = true;
        if (type == 1) {
            requestDataSina();
        } else {
            nowpage--;
            andLoadMoreListView.onLoadMoreComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent mintent = new Intent(getActivity(), BlogDetailActivity.class);
        // Subtracts one from position, so the row at position 1 opens blogEntities.get(0).
        mintent.putExtra("microBlogEntity", blogEntities.get(position - 1));
        startActivity(mintent);
    }

    @Override
    public void onClick(View v) {

    }
}
