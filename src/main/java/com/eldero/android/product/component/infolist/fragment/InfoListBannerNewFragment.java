/*
 * Shows an info list in a RecyclerView under an optional image banner. A vlayout DelegateAdapter
 * chains an InfoBannerNewAdapter section ahead of an InfoListAdapter2 section, and
 * SmartRefreshLayout handles refresh and load-more. newInstance stores the ids and flags under
 * keys that initViews reads back. InfoListPresenter answers through InfoListView callbacks: banner
 * data inserts the banner section at index 0, while list data replaces or extends the list
 * section's items. Search taps open SearchActivity, and taps on banner or list items route through
 * ItemRouter.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.base.BaseMvpFragment;
import com.eldero.android.complat.util.NetworkUtils;
import com.eldero.android.complat.util.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListContract;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.InfoListPresenter;
import com.eldero.android.product.component.infolist.adapter.InfoBannerNewAdapter;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter2;
import com.eldero.android.product.component.search.SearchActivity;
import com.eldero.android.product.widget.HomeToolBar;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class InfoListBannerNewFragment extends BaseMvpFragment<InfoListPresenter>
        implements InfoListContract.InfoListView {

    @BindView(R.id.list_topmessage)
    TopPromptMessage listtopmessage;
    @BindView(R.id.info_rv)
    RecyclerView infoRv;
    @BindView(R.id.info_nodata_tv)
    TextView nodataTv;
    @BindView(R.id.info_progressbar)
    ProgressBar infoPb;
    @BindView(R.id.info_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.toolbar)
    HomeToolBar mHomeToolBar;

    private String resourceId;
    private String bannerId;
    private int isSearch;
    private InfoListAdapter2 listAdapter;
    private InfoBannerNewAdapter bannerAdapter;
    private List<InfoListItem> bannerItems;
    private DelegateAdapter delegateAdapter;
    private boolean showToolbar;

    /**
     * These argument keys must match the ones read in initViews. If no bundle is present there,
     * both flags stay off.
     */
    public static InfoListBannerNewFragment newInstance(String resourceId, String bannerId, int isSearch, boolean showToolbar) {
        Bundle bundle = new Bundle();
        bundle.putString("RESOURCE_ID", resourceId);
        bundle.putString("BANNER_ID", bannerId);
        bundle.putInt("IS_SEARCH", isSearch);
        bundle.putBoolean("showToolbar", showToolbar);
        InfoListBannerNewFragment newFragment = new InfoListBannerNewFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_new_fragment;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString("RESOURCE_ID");
            bannerId = bundle.getString("BANNER_ID");
            isSearch = bundle.getInt("IS_SEARCH", 0);
            showToolbar = bundle.getBoolean("showToolbar", false);
        }
        // The toolbar appears only when showToolbar is true, and the search bar only for a
        // non-zero IS_SEARCH.
        mHomeToolBar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        searchRl.setVisibility(isSearch != 0 ? View.VISIBLE : View.GONE);
        searchRl.setOnClickListener(this::onSearchClick);
        //初始化数据
        listAdapter =new InfoListAdapter2(getActivity(), new LinearLayoutHelper());
        // Only the list section is added to the DelegateAdapter at this point; the banner section
        // is inserted later, when banner data arrives.
        bannerAdapter = new InfoBannerNewAdapter(new SingleLayoutHelper(), "7");
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        infoRv.setLayoutManager(layoutManager);
        //设置回收池大小
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        infoRv.setRecycledViewPool(viewPool);
        // The shared pool keeps up to 10 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0,10);
        //设置适配器
        delegateAdapter = new DelegateAdapter(layoutManager,false);
        infoRv.setAdapter(delegateAdapter);
        delegateAdapter.addAdapter(listAdapter);
        // Both listeners receive the refresh layout, so load-more can close its own footer when
        // there is nothing to page from.
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) layout -> onRefreshData(layout));
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) layout -> onLoadMoreData(layout));
        bannerAdapter.setBannerClickListener(position -> openBannerItem(position));
        listAdapter.setItemClickListener((infoListItem, position) -> onItemClick(infoListItem,position));

    }

    @Override
    protected void initListeners() {
    }

    private void onSearchClick(View v) {
        // The search screen receives this fragment's resourceId under the extra "resourceid".
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        intent.putExtra("resourceid", resourceId);
        startActivity(intent);
    }

    /**
     * Refresh requests both the banner and the list again. The refresh header is closed later by
     * the presenter's callbacks, not here.
     */
    private void onRefreshData(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        presenter.refreshInfoList(bannerId, AppConfig.maxItemsPerPage, true);
        presenter.refreshInfoList(resourceId, AppConfig.maxRetryCount, false);
    }

    private void onLoadMoreData(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // Paging continues from the last list item. With 20 items, item 19's orderId, topId, time
        // and limitStart become the keys for the next page, with the index taken from
        // getItemCount() - 1.
        if (listAdapter.getItems().size() > 0) {
            InfoListItem bottomInfoItemVo = listAdapter.getItems().get(
                    listAdapter.getItemCount() - 1);
            String sortTime = String.valueOf(bottomInfoItemVo.getOrderId());
            String topSort = String.valueOf(bottomInfoItemVo.getTopId());
            String timeStamp = bottomInfoItemVo.getTime();
            presenter.loadSearchResults(resourceId, topSort, sortTime, timeStamp,
                    bottomInfoItemVo.getLimitStart(), 2, AppConfig.maxRetryCount);
        } else {
            layout.finishLoadMore();
        }

    }

    private void openBannerItem(int position) {
        // The banner's click position indexes bannerItems, which the banner callbacks set.
        ItemRouter.route(getActivity(), bannerItems.get(position), "");
    }

    private void onItemClick(InfoListItem data, int position) {
        ItemRouter.route(getActivity(), data, "");
    }

    @Override
    protected void loadData() {
        // Shows the spinner, then issues a load followed by a refresh for both the banner and the
        // list.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.loadInfoList(bannerId, AppConfig.maxItemsPerPage, true);
        presenter.loadInfoList(resourceId, AppConfig.maxRetryCount, false);
        presenter.refreshInfoList(bannerId, AppConfig.maxItemsPerPage, true);
        presenter.refreshInfoList(resourceId, AppConfig.maxRetryCount, false);
    }

    @Override
    protected void initPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
        // Hiding the fragment releases all JZVideoPlayer videos and stops the list adapter's
        // video.
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
        listAdapter.stopVideo();
    }

    /**
     * 显示网络错误
     */
    private void showContent() {
        // Warns with a toast when offline, then hides both the spinner and the no-data text.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    private void showNoData() {
        // Gives the same offline toast as showContent but leaves the no-data text visible.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showInfos(List<InfoListItem> infos) {
        showContent();
        // A first list result replaces the list section's items.
        listAdapter.setItems(infos);
    }

    @Override
    public void appendInfos(List<InfoListItem> infos) {
        // Closing refresh and load-more and calling setNoMoreData(false) resets the layout so
        // load-more can fire again. The list is then replaced, and the no-data text shows only
        // when both the list and the banner are empty.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
        listAdapter.setItems(infos);
        if ((((listAdapter.getItems() != null && listAdapter.getItems().size() > 0)) || (bannerItems != null && bannerItems.size() > 0))) {
            showContent();
        } else {
            showNoData();
        }
    }

    @Override
    public void showCachedInfos(List<InfoListItem> infos) {
        // Resets the refresh layout the same way, then appends the load-more page after the
        // existing list items.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
        listAdapter.addItems(infos);
    }

    @Override
    public void showInfosWithIds(List<InfoListItem> items, List<String> images, List<String> titles) {
        showContent();
        bannerItems = items;



        // Inserting at index 0 puts the banner section ahead of the list section, so it renders
        // above the list.
        delegateAdapter.addAdapter(0,bannerAdapter);

        bannerAdapter.setData(images,titles);
    }

    @Override
    public void appendInfosWithIds(List<InfoListItem> items, List<String> images, List<String> titles) {
        bannerItems = items;
        // The no-data decision counts both list and banner items, so either one alone keeps
        // content visible.
        if ((((listAdapter.getItems() != null && listAdapter.getItems().size() > 0)) || (bannerItems != null && bannerItems.size() > 0))) {
            showContent();
        } else {
            showNoData();
        }
        //刷新数据,先移除后添加
        delegateAdapter.removeAdapter(bannerAdapter);
        delegateAdapter.addAdapter(0,bannerAdapter);


        // Hands the images and titles to the banner section once it is back in place. bannerItems
        // must stay index-aligned with images for banner clicks to open the right item.
        bannerAdapter.setData(images,titles);
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
        // Once loading ends, content counts as present if either the list or the banner has items;
        // otherwise the no-data text is shown.
        if ((listAdapter.getItems() != null && listAdapter.getItems().size() > 0)
                || (bannerItems != null && bannerItems.size() > 0)) {
            showContent();
        } else {
            showNoData();
        }
    }

    @Override
    public void showEmpty() {
        // An empty response gives an offline toast when the network is unavailable and resets the
        // refresh layout; the items in both sections are kept.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_error);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
    }

    @Override
    public void showError(String error) {
        // The error shows in the top prompt, and the prompt hides itself again 2000 ms later
        // through postDelayed on the prompt view.
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, error, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(this::hideTopMessage, 2000L);
    }

    private void hideTopMessage() {
        listtopmessage.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
    }
}
