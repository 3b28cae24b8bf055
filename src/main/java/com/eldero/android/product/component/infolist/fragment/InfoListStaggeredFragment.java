/*
 * Shows one column's items in a waterfall list view with pull-to-refresh and automatic load-more,
 * using a single staggered adapter. newInstance packs the column id and search flag into
 * arguments, which initView reads back before it sets up the adapter and the refresh, load-more
 * and click listeners. loadData shows the progress bar and asks the presenter for the list. The
 * InfoListView callbacks replace or append items and end the list view's refresh and load-more
 * states.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpFragment;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.ItemRouter;
import com.eldero.android.product.component.infolist.InfoListContract;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.InfoListPresenter;
import com.eldero.android.product.component.infolist.adapter.InfoListStaggeredAdapter;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;

import java.util.List;

/**
 * 瀑布流样式的栏目列表
 */
public class InfoListStaggeredFragment extends BaseMvpFragment<InfoListPresenter> implements InfoListContract.InfoListView {

    /**
     * The waterfall list provides refresh, load-more and item-click callbacks as well as the
     * load-failed flag.
     */
    @BindView(R.id.waterfall_list)
    WaterfallListView infoLv;
    @BindView(R.id.info_progressbar)
    ProgressBar infoPb;
    @BindView(R.id.info_nodata_tv)
    TextView nodataTv;
    @BindView(R.id.list_topmessage)
    TopPromptMessage listtopmessage;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;

    //调用哪个栏目接口的id
    private String resourceId;
    //是否有搜索入口
    private int searchFlag;

    private InfoListStaggeredAdapter staggeredAdapter;

    @Override
    public void createPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_staggered_fragment;
    }


    /**
     *
     * @param resourceId 栏目ID
     * @param searchFlag 是否有搜索入口,1有，0没有
     * @return InfoListStaggeredFragment
     */
    public static InfoListStaggeredFragment newInstance(String resourceId, int searchFlag) {
        // The keys must match the ones initView reads.
        Bundle bundle = new Bundle();
        bundle.putString("RESOURCE_ID",resourceId);
        bundle.putInt("IS_SEARCH", searchFlag);
        InfoListStaggeredFragment fragment = new InfoListStaggeredFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give an empty column id and no search entry.
            resourceId = bundle.getString("RESOURCE_ID", "");
            searchFlag = bundle.getInt("IS_SEARCH", 0);
        }

        //搜索入口
        searchRl.setVisibility(searchFlag == 0 ? View.GONE : View.VISIBLE);

        //是否可以刷新
        infoLv.setCanRefresh(true);
        //是否可以加载更多
        infoLv.setCanLoadMore(true);
        //自动加载更多
        infoLv.setAutoLoadMore(true);


        staggeredAdapter = new InfoListStaggeredAdapter(getActivity());
        infoLv.setAdapter(staggeredAdapter);


        // These calls only register listeners; the first request comes from loadData.
        onRefresh();
        loadMore();
        itemClick();
    }


    private void onRefresh() {
        infoLv.setOnRefreshListener(() ->
                presenter.refreshInfoList(resourceId,  AppConfig.maxRetryCount, false));

    }

    private void loadMore() {
        infoLv.setOnLoadListener(() -> {
            String orderId;
            String topId;
            String time;
            // The last item is the paging cursor for the next request.
            if (staggeredAdapter.getItems().size() > 0) {
                InfoListItem infoListItem = (InfoListItem) staggeredAdapter.getItems().get(staggeredAdapter.getCount() - 1);
                orderId = String.valueOf(infoListItem.getOrderId());
                topId = String.valueOf(infoListItem.getTopId());
                time = infoListItem.getTime();
                presenter.loadSearchResults(resourceId, topId, orderId, time, infoListItem.getLimitStart(),2, AppConfig.maxRetryCount);
            }else {
                // With no items there is no cursor, so the load-more indicator is closed without
                // sending any request.
                infoLv.finishLoadMore();
            }

        });
    }

    private void itemClick() {
        infoLv.setOnItemClickListener((itemBase, view1, position, id) -> {
            // Clicks that ClickUtils reports as too fast are dropped.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // List positions run one ahead of adapter indexes, so position 1 opens item 0.
            InfoListItem infoListItem = (InfoListItem) staggeredAdapter.getItems().get(position - 1);
            ItemRouter.open(getActivity(), infoListItem, "");
        });
    }

    /**
     * Unlike showEmpty6, this shows no network toast.
     */
    private void showContent() {
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    private void showEmpty6() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInfos(List<InfoListItem> infoLists) {
        showContent();
        staggeredAdapter.setItems(infoLists);
    }

    @Override
    public void appendInfos(List<InfoListItem> infoLists) {
        // Clears the failed flag and ends both indicators, then replaces all items and shows the
        // content or the no-data text by count.
        infoLv.setLoadFailed(false);
        infoLv.finishRefresh();
        infoLv.finishLoadMore();

        staggeredAdapter.setItems(infoLists);
        if(staggeredAdapter.getItems() != null && staggeredAdapter.getItems().size() > 0){
            showContent();
        }else{
            showEmpty6();
        }

    }

    @Override
    public void appendInfosWithIds(List<InfoListItem> infoLists, List<String> nextPageTimes, List<String> nextPageOrderIds) {

    }


    @Override
    public void showInfosWithIds(List<InfoListItem> infoLists, List<String> timestamps, List<String> orderids) {

    }

    @Override
    public void showCachedInfos(List<InfoListItem> cachedInfoLists) {
        // A null or empty batch shows a no-more-content toast and marks the load as failed; the
        // batch is then appended either way.
        if (cachedInfoLists != null && cachedInfoLists.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.show("没有更多内容");
            infoLv.setLoadFailed(true);
        }
        infoLv.finishLoadMore();
        staggeredAdapter.addItems(cachedInfoLists);
    }

    @Override
    public void hideLoading() {
        // Ends only the refresh, then chooses the content or empty view from the items already
        // held.
        infoLv.setLoadFailed(false);
        infoLv.finishRefresh();
        if(staggeredAdapter.getItems() != null && staggeredAdapter.getItems().size() > 0){
            showContent();
        }else{
            showEmpty6();
        }
    }

    @Override
    public void showEmpty() {
        // Leaves the items untouched and ends only load-more.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.finishLoadMore();
    }

    @Override
    public void showError(String error) {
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

    @Override
    protected void loadData() {
        // The progress bar stays up until a callback runs showContent or showEmpty6.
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

    }

    @Override
    public void showLoading() {

    }
}
