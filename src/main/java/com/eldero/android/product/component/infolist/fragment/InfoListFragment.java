/*
 * Shows one column's items in a pull-to-refresh list view that can load more pages. The list uses
 * a two-column adapter when commonType is "5" and a single-column adapter otherwise. initView
 * reads the fragment arguments, picks the adapter and registers the refresh, load-more and
 * item-click listeners. loadData shows the progress bar and starts the presenter. The presenter
 * answers through the InfoListView callbacks, which replace or append the adapter's items and
 * close the list view's refresh and load-more states. Only the adapter chosen in initView is
 * created, so every later branch has to test commonType the same way.
 */
package com.eldero.android.product.component.infolist.fragment;

import android.content.Intent;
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
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.component.infolist.adapter.TwoColumnAdapter;
import com.eldero.android.product.component.search.SearchActivity;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;

import java.util.List;

public class InfoListFragment extends BaseMvpFragment<InfoListPresenter> implements InfoListContract.InfoListView {

    @BindView(R.id.infolist)
    SingleLayoutListView infoLv;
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
    /**
     * "5" selects the two-column grid adapter; any other value, including the empty default,
     * selects the single-column adapter.
     */
    private String commonType;
    //是否有搜索入口
    private int searchFlag;

    /**
     * Only one of these two adapters is created in initView, according to commonType; the other
     * stays null.
     */
    private InfoListAdapter adapter;
    private TwoColumnAdapter gridAdapter;

    @Override
    public void createPresenter() {
        presenter = new InfoListPresenter();
    }




    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to "" and 0, which gives a single-column list with no search
            // entry.
            resourceId = bundle.getString("RESOURCE_ID", "");
            commonType = bundle.getString("COMMON_TYPE", "");
            searchFlag = bundle.getInt("IS_SEARCH", 0);
        }

        // Only a searchFlag of exactly 0 hides the search entry; any other value shows it.
        searchRl.setVisibility(searchFlag == 0 ? View.GONE : View.VISIBLE);

        //是否可以刷新
        infoLv.setCanRefresh(true);
        //是否可以加载更多
        infoLv.setCanLoadMore(true);
        //自动加载更多
        infoLv.setAutoLoadMore(true);

        if ("5".equals(commonType)) {
            gridAdapter = new TwoColumnAdapter(getActivity());
            infoLv.setAdapter(gridAdapter);
        } else {
            adapter = new InfoListAdapter(getActivity());
            infoLv.setAdapter(adapter);
        }


        // The next three calls only register listeners; no data is requested until loadData runs.
        searchRl.setOnClickListener(view -> search(view));
        onRefresh();
        loadMore();
        itemClick();
    }

    private void search(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        // The extra key is the lowercase "resourceid", not the "RESOURCE_ID" argument key read
        // above.
        intent.putExtra("resourceid", resourceId);
        startActivity(intent);
    }

    private void onRefresh() {
        infoLv.setOnRefreshListener(() ->
             presenter.refreshInfoList(resourceId, AppConfig.maxRetryCount, false));
    }

    private void loadMore() {
        infoLv.setOnLoadListener(() -> {
            String orderId;
            String topId;
            String time;
            // A blank item is the fallback when the adapter holds nothing, so the request then
            // carries that item's default ids, time and limit start.
            InfoListItem infoListItem = new InfoListItem();
            if ("5".equals(commonType)) {
                if (gridAdapter.getItems().size() > 0) {
                    // The last shown item is the cursor for the next page; for example, a last
                    // item with orderId 42 sends "42" as orderId.
                    infoListItem = (InfoListItem) gridAdapter.getItems().get(gridAdapter.getItems().size() - 1);
                }
            } else {
                if (adapter.getItems().size() > 0) {
                    infoListItem = (InfoListItem) adapter.getItems().get(adapter.getCount() - 1);
                }
            }
            orderId = String.valueOf(infoListItem.getOrderId());
            topId = String.valueOf(infoListItem.getTopId());
            time = infoListItem.getTime();
            presenter.loadSearchResults(resourceId, topId, orderId, time, infoListItem.getLimitStart(), 2, AppConfig.maxRetryCount);
        });
    }

    private void itemClick() {
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks that ClickUtils reports as too fast are dropped.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Only single-column items are routed; taps on grid items do nothing here.
            if (!"5".equals(commonType)) {
                // List positions run one ahead of adapter indexes, so position 1 opens item 0.
                InfoListItem infoListItem = (InfoListItem) adapter.getItems().get(position - 1);
                ItemRouter.open(getActivity(), infoListItem, "");
            }
        });
    }

    /**
     * Hides the progress bar and the no-data text, and also shows a network-error toast when there
     * is no connection.
     */
    private void showContent() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    /**
     * Like showContent, but the no-data text is left visible.
     */
    private void showEmpty4() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the items without ending the refresh or load-more state.
     */
    @Override
    public void showInfos(List<InfoListItem> infoLists) {
        showContent();
        if ("5".equals(commonType)) {
            gridAdapter.setItems(infoLists);
        } else {
            adapter.setItems(infoLists);
        }
    }

    /**
     * Replaces the whole list through setItems, despite the name. It clears the failed flag, ends
     * both refresh and load-more, and then shows the content or the no-data text by the resulting
     * item count.
     */
    @Override
    public void appendInfos(List<InfoListItem> infoLists) {
        infoLv.setLoadFailed(false);
        infoLv.finishRefresh();
        infoLv.finishLoadMore();

        if ("5".equals(commonType)) {
            gridAdapter.setItems(infoLists);
            if (gridAdapter.getItems() != null && gridAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty4();
            }
        } else {
            adapter.setItems(infoLists);
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty4();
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
     * Appends a further page. A null or empty batch shows a no-more-content toast and marks the
     * load as failed; the grid appends with appendItems and the list with addItems.
     */
    @Override
    public void showCachedInfos(List<InfoListItem> cachedInfoLists) {

        if (cachedInfoLists != null && cachedInfoLists.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.show("没有更多内容");
            infoLv.setLoadFailed(true);
        }
        infoLv.finishLoadMore();

        if ("5".equals(commonType)) {
            gridAdapter.appendItems(cachedInfoLists);
        } else {
            adapter.addItems(cachedInfoLists);
        }
    }

    /**
     * Picks content or the no-data text from the items already held, then ends only the refresh,
     * not load-more.
     */
    @Override
    public void hideLoading() {
        if ("5".equals(commonType)) {
            if (gridAdapter.getItems() != null && gridAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty4();
            }
        } else {
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty4();
            }
        }
        infoLv.setLoadFailed(false);
        infoLv.finishRefresh();
    }

    /**
     * Leaves the items untouched and ends only load-more.
     */
    @Override
    public void showEmpty() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.finishLoadMore();
    }

    @Override
    public void showError(String error) {
        listtopmessage.setVisibility(View.VISIBLE);
        // The banner is hidden by a runnable posted for 2000 ms later, so errors that arrive in a
        // row each restart the display.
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
        // The progress bar stays up until a callback runs showContent or showEmpty4.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        // Both requests use the same column id and AppConfig.maxRetryCount.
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
            adapter.releaseVideos();
        }
    }


    @Override
    public void showLoading() {

    }
}
