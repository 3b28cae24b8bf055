/*
 * Shows one column's items in a RecyclerView laid out by vlayout's VirtualLayoutManager.
 * SmartRefreshLayout supplies pull-to-refresh and load-more. The factory methods pack the column
 * id, list style, search flag and toolbar flag into arguments. initView reads them back and builds
 * either a two-column InfoListGridAdapter (style "5") or a single-column InfoListAdapter2, then
 * adds it as the only sub-adapter of a DelegateAdapter. loadData starts the presenter. Its
 * InfoListView callbacks replace or append items and set the refresh layout's finished,
 * load-more-enabled and no-more-data states.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.complat.base.BaseMvpFragment;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListContract;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.InfoListPresenter;
import com.eldero.android.product.component.infolist.adapter.InfoListGridAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter2;
import com.eldero.android.product.component.search.SearchActivity;
import com.eldero.android.product.widget.HomeToolBar;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 使用vlayout加载的栏目列表
 * 列表样式"5"  两列Grid样式
 * 其他       单列样式
 */
public class InfoListNewFragment extends BaseMvpFragment<InfoListPresenter> implements InfoListContract.InfoListView {

    /**
     * Its refresh and load-more callbacks are the only triggers for presenter requests after the
     * first load.
     */
    @BindView(R.id.info_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    HomeToolBar mHomeToolBar;
    @BindView(R.id.info_rv)
    RecyclerView infoRv;
    @BindView(R.id.info_progressbar)
    ProgressBar infoPb;
    @BindView(R.id.info_nodata_tv)
    TextView nodataTv;
    @BindView(R.id.list_topmessage)
    TopPromptMessage listtopmessage;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;


    /**
     * Only the adapter that matches commonType is created; the other stays null.
     */
    private InfoListAdapter2 newAdapter;
    private InfoListGridAdapter gridAdapter;

    //调用哪个栏目接口的id
    private String resourceId;
    // 栏目样式，5表示两列grid
    private String commonType;
    //是否有搜索入口
    private int searchFlag;
    // 是否显示toolbar
    private boolean toolbarVisible;
    /**
     * Holds exactly one sub-adapter, either gridAdapter or newAdapter.
     */
    private DelegateAdapter delegateAdapter;




    @Override
    public void createPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_new_fragment;
    }


    /**
     *
     * @param resourceId 栏目ID
     * @param commonType 栏目样式 5,2列grid，其他 1列
     * @param searchFlag 是否有搜索入口,1有，0没有
     * @return InfoListNewFragment
     */
    public static InfoListNewFragment newInstance(String resourceId,String commonType, int searchFlag) {
        // Same as newInstanceWithToolbar with the toolbar hidden.
        return newInstanceWithToolbar(resourceId,commonType,searchFlag,false);
    }

    /**
     *
     * @param resourceId 栏目ID
     * @param commonType 栏目样式 5,2列grid，其他 1列
     * @param searchFlag 是否有搜索入口,1有，0没有
     * @param showToolbar 是否显示标题栏,true是，false否
     * @return InfoListNewFragment
     */
    public static InfoListNewFragment newInstanceWithToolbar(String resourceId,String commonType, int searchFlag, boolean showToolbar) {
        // These keys must match the ones initView reads; a mismatch silently falls back to the
        // defaults there.
        Bundle bundle = new Bundle();
        bundle.putString("RESOURCE_ID",resourceId);
        bundle.putString("COMMON_TYPE", commonType);
        bundle.putInt("IS_SEARCH", searchFlag);
        bundle.putBoolean("showToolbar",showToolbar);
        InfoListNewFragment fragment = new InfoListNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString("RESOURCE_ID", "");
            // 栏目分类，5列表样式，其他单列样式
            commonType = bundle.getString("COMMON_TYPE", "");
            // 是否有搜索入口
            searchFlag = bundle.getInt("IS_SEARCH", 0);
            // Without arguments, resourceId and commonType stay null, searchFlag is 0 and the
            // toolbar is hidden.
            toolbarVisible = bundle.getBoolean("showToolbar",false);
        }

        // 是否显示标题栏
        mHomeToolBar.setVisibility(toolbarVisible?View.VISIBLE:View.GONE);
        // 搜索入口，默认不显示
        searchRl.setVisibility(searchFlag == 0 ? View.GONE : View.VISIBLE);
        // Passes the column id under the lowercase "resourceid" extra.
        searchRl.setOnClickListener(view -> startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("resourceid", resourceId)));

        //初始化adapter
        if ("5".equals(commonType)) {
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            // Sets 12dp left and right padding, 10dp top and bottom padding, and a 10dp gap
            // between rows and between columns.
            gridLayoutHelper.setPadding(DensityUtils.dp2px(12.0F),DensityUtils.dp2px(10.0F),DensityUtils.dp2px(12.0F),DensityUtils.dp2px(10.0F));
            gridLayoutHelper.setVGap(DensityUtils.dp2px(10.0F));
            gridLayoutHelper.setHGap(DensityUtils.dp2px(10.0F));
            // With auto-expand off, an odd item in the last row keeps its single-column width
            // instead of stretching across both columns.
            gridLayoutHelper.setAutoExpand(false);
            gridAdapter = new InfoListGridAdapter (gridLayoutHelper);
        } else {
            // The linear helper lays out one item per row.
            newAdapter = new InfoListAdapter2(getActivity(), new LinearLayoutHelper());
        }



        //设置布局管理器
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        // The same manager is given to the DelegateAdapter, which applies each sub-adapter's
        // layout helper through it.
        infoRv.setLayoutManager(virtualLayoutManager);
        //设置回收复用池大小，（如果一屏内相同类型的 item 个数比较多，需要设置一个合适的大小，防止来回滚动时重新创建 View）
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        infoRv.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0,10);// 类型 0 的 item 最多复用 10 个
        //设置适配器
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        infoRv.setAdapter(delegateAdapter);
        //将子适配器添加进去
        if ("5".equals(commonType)) {
            delegateAdapter.addAdapter(gridAdapter);
        } else {
            delegateAdapter.addAdapter(newAdapter);
        }



        //刷新或者加载更多
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshlayout -> onRefresh(refreshlayout));
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshlayout -> onLoadMore(refreshlayout));

        // 列表样式 5  两列 Grid

        if ("5".equals(commonType)) {
            // The grid adapter hands back an untyped item that onGridItemClick casts; the list
            // adapter hands back an InfoListItem.
            gridAdapter.setItemClickListener((data, position) -> {
                onGridItemClick(data, position);
            });
        } else {
            newAdapter.setItemClickListener((data, position) -> {
                onListItemClick(data, position);
            });
        }

    }

    /**
     * Reloads the first page; the refresh indicator is closed later by appendInfos, hideLoading or
     * showEmpty.
     */
    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        presenter.refreshInfoList(resourceId, AppConfig.maxRetryCount, false);
    }

    private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        String orderId;
        String topId;
        String time;
        // A blank item is used when the adapter is empty, so the request then sends that item's
        // default ids, time and limit start.
        InfoListItem infoListItem = new InfoListItem();
        if ("5".equals(commonType)) {
            if (gridAdapter.getItems().size() > 0) {
                // The last item is the paging cursor; for example, with 20 items, item 19's
                // orderId, topId, time and limit start are sent.
                infoListItem = (InfoListItem) gridAdapter.getItems().get(gridAdapter.getItemCount() - 1);
            }
        } else {
            if (newAdapter.getItems().size() > 0) {
                infoListItem = (InfoListItem) newAdapter.getItems().get(newAdapter.getItemCount() - 1);
            }
        }
        orderId = String.valueOf(infoListItem.getOrderId());
        topId = String.valueOf(infoListItem.getTopId());
        time = infoListItem.getTime();
        presenter.loadSearchResults(resourceId, topId, orderId, time, infoListItem.getLimitStart(), 2, AppConfig.maxRetryCount);
    }

    /**
     * Routes through ItemRouter; position is not used.
     */
    private void onGridItemClick(Object data, int position){
        InfoListItem infoListItem = (InfoListItem) data;
        ItemRouter.open(getActivity(), infoListItem, "");
    }
    private void onListItemClick(InfoListItem data, int position) {
        ItemRouter.open(getActivity(), data, "");
    }

    @Override
    protected void loadData() {
        // The progress bar stays up until a callback runs showContent or showEmpty5.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.loadInfoList(resourceId, AppConfig.maxRetryCount, false);
        presenter.refreshInfoList(resourceId, AppConfig.maxRetryCount, false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void releaseVideoPlayer() {
        // Only the single-column adapter holds video players, so nothing is released in grid mode.
        if (!"5".equals(commonType)) {
            cn.jzvd.JZVideoPlayer.releaseAllVideos();
            newAdapter.releaseVideos();
        }
    }

    @Override
    public void showLoading() {

    }




    /**
     * Hides the progress bar and the no-data text, and shows a network-error toast when offline.
     */
    private void showContent() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    /**
     * Like showContent, but the no-data text stays visible.
     */
    private void showEmpty5() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the items and leaves the refresh layout's state alone.
     */
    @Override
    public void showInfos(List<InfoListItem> infoLists) {
        showContent();
        if ("5".equals(commonType)) {
            gridAdapter.setItems(infoLists);
        } else {
            newAdapter.setItems(infoLists);
        }
    }

    @Override
    public void appendInfos(List<InfoListItem> infoLists) {

        // Ends both indicators and re-enables load-more, undoing a no-more-data state left by an
        // earlier empty page.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
        if ("5".equals(commonType)) {
            // Replaces the list through setItems, despite the method's name, and then picks
            // content or the no-data text by count.
            gridAdapter.setItems(infoLists);
            if (gridAdapter.getItems() != null && gridAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty5();
            }
        } else {
            newAdapter.setItems(infoLists);
            if (newAdapter.getItems() != null && newAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty5();
            }
        }


    }

    @Override
    public void appendInfosWithIds(List<InfoListItem> infoLists, List<String> nextPageTimes, List<String> nextPageOrderIds) {

    }


    @Override
    public void showInfosWithIds(List<InfoListItem> infoLists, List<String> timestamps, List<String> orderids) {

    }

    /**
     * A null or empty batch disables load-more and flags no more data. Any non-empty batch turns
     * load-more back on. The batch is then appended after the existing items.
     */
    @Override
    public void showCachedInfos(List<InfoListItem> cachedInfoLists) {
        if (cachedInfoLists != null && cachedInfoLists.size() != 0) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setNoMoreData(true);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if ("5".equals(commonType)) {
            gridAdapter.addItems(cachedInfoLists);
        } else {
            newAdapter.addItems(cachedInfoLists);
        }
    }

    @Override
    public void hideLoading() {
        // Picks content or the no-data text from the items already held.
        if ("5".equals(commonType)) {
            if (gridAdapter.getItems() != null && gridAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty5();
            }
        } else {
            if (newAdapter.getItems() != null && newAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty5();
            }
        }
        // Closes both indicators and clears no-more-data, but leaves load-more enabled as it was.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
    }

    @Override
    public void showEmpty() {
        // Leaves the items untouched and only closes the indicators.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_error);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
    }

    @Override
    public void showError(String error) {
        //加载错误
        listtopmessage.setVisibility(View.VISIBLE);
        // The banner is hidden again by a runnable posted 2000 ms later.
        listtopmessage.showview(R.color.prompt_text_color1, 0, error,
                R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(() -> hideTopMessage(), 2000);
    }

    private void hideTopMessage() {
        listtopmessage.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(String message) {

    }
}
