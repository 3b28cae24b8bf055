/*
 * This search screen first shows saved history keywords, plus hot keywords when they exist. After
 * a keyword is submitted it shows the matching light apps and info items in the same RecyclerView.
 * Every section is a vlayout sub-adapter inside one DelegateAdapter. Each change of content goes
 * through resetAdapters, which removes the previous sections and starts a fresh list, and the new
 * sections are added in display order. Requests go to SearchPresenter (loadHistory, saveHistory,
 * refreshHistory, search), and replies come back through showHistory, showResults and
 * showMoreResults. The submitted keyword and pageIndex are held in fields, so load-more repeats
 * the last search with the next page.
 */
package com.eldero.android.product.component.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.ClickUtils;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter2;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.widget.EditTextWithDelete;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseMvpActivity<SearchPresenter> implements SearchContract.SearchResultView {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.search_et)
    EditTextWithDelete keywordEdit;
    @BindView(R.id.proRelLayout)
    LinearLayout proRelLayout;
    @BindView(R.id.txt_nodata)
    TextView txt_nodata;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.info_rv)
    RecyclerView infoRv;

    /**
     * Created once in initView and reused for every result set. showResults replaces its items and
     * showMoreResults appends to them.
     */
    private InfoListAdapter2 infoListAdapter;
    /**
     * The page of the current search, counted from 1. doSearch resets it to 1, and each load-more
     * increments it before sending the request.
     */
    private int pageIndex = 1;
    private SearchKeysAdapter historyKeysAdapter;
    private TitleAdapter historyTitleAdapter;
    /**
     * The hot-keyword title and keys are added only when both hotTitleAdapter and hotKeysAdapter
     * are non-null.
     */
    private TitleAdapter hotTitleAdapter;
    private SearchKeysAdapter hotKeysAdapter;
    /**
     * The sections currently installed in delegateAdapter, in display order. They are kept so that
     * resetAdapters can remove exactly these before the next set is built.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private DelegateAdapter delegateAdapter;
    /**
     * Read from the "resourceid" intent extra. It is sent with every search and forwarded to
     * SearchMoreActivity.
     */
    private String resourceId = "";
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.search_infolist;
    }

    @Override
    protected void initView() {
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        searchTv.setOnClickListener(this::onSearchClick);
        keywordEdit.setOnEditorActionListener(this::onEditorAction);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        infoRv.setLayoutManager(layoutManager);
        // 设置预留View缓存个数
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 spare holders of view type 0 in the pool set on infoRv.
        viewPool.setMaxRecycledViews(0, 20);
        infoRv.setRecycledViewPool(viewPool);
        // 页面整体集成DelegateAdapter
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        infoListAdapter = new InfoListAdapter2(this, new LinearLayoutHelper());
        infoRv.setAdapter(delegateAdapter);

        keywordEdit.setOnDeleteListener(this::onDeleteClick);

        // 配置刷新&加载更多
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The cast picks the OnLoadMoreListener overload for the method reference.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onLoadMore);
    }

    private void onSearchClick(View view) {
        doSearch();
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs a search. Returning false for other actions
        // leaves them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
            return true;
        }
        return false;
    }

    //点击叉叉响应的点击事件
    private void onDeleteClick() {
        txt_nodata.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(false);
        presenter.loadHistory();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request. An empty page later turns load-more off in
        // showMoreResults.
        pageIndex++;
        presenter.search(keyword, resourceId, "20", pageIndex);
    }

    @Override
    public void setPresenter() {
        presenter = new SearchPresenter();
    }

    @Override
    protected void initData() {
        // If the extra is absent this replaces the "" default with null.
        resourceId = getIntent().getStringExtra("resourceid");

        presenter.loadHistory();
    }

    private void doSearch() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) 
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);

        keyword = keywordEdit.getText().toString().trim();
        // An empty or all-whitespace entry shows a toast and sends no request.
        if ("".equals(keyword)) {
            ToastUtils.showShort(R.string.search_toast_one);
        } else {
            keyword = keyword.trim();
            if ("".equals(keyword)) {
                ToastUtils.showShort(R.string.search_toast_two);
            } else {
                txt_nodata.setVisibility(View.GONE);
                proRelLayout.setVisibility(View.VISIBLE);

                // The keyword is saved to the history before the first page is requested.
                presenter.saveHistory(keyword);

                // A new search always restarts at page 1, even after load-more has advanced
                // pageIndex for the previous keyword.
                pageIndex = 1;
                presenter.search(keyword, resourceId, "20", pageIndex);

                // Load-more is enabled only after a search has been sent, so onLoadMore repeats a
                // submitted keyword.
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void hideLoading() {
        proRelLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public void showHistory(List<SearchHistoryBean> beanList) {
        // Rebuilds the section list from scratch. With saved keywords it adds the history title
        // and keys, then the hot sections when both exist; without them it adds only the hot
        // sections.
        resetAdapters();

        if (beanList != null && beanList.size() > 0) {
            // The title's right action is CLEAR_TEXT, which is wired below to onClearHistory.
            historyTitleAdapter = new TitleAdapter(new LinearLayoutHelper(), "历史记录", TitleAdapter.CLEAR_TEXT);
            historyKeysAdapter = buildKeysAdapter(beanList);
            adapters.add(historyTitleAdapter);
            adapters.add(historyKeysAdapter);

            if (hotTitleAdapter != null && hotKeysAdapter != null) {
                adapters.add(hotTitleAdapter);
                adapters.add(hotKeysAdapter);
            }

            delegateAdapter.addAdapters(adapters);
            historyTitleAdapter.setRightClickListener(this::onClearHistory);
            historyKeysAdapter.setKeyWordListener(this::onKeywordSelected);

        } else {
            if (hotTitleAdapter != null && hotKeysAdapter != null) {
                adapters.add(hotTitleAdapter);
                adapters.add(hotKeysAdapter);
            }
            delegateAdapter.addAdapters(adapters);
        }
    }

    private void onClearHistory(String right) {
        // The right-hand text argument is not used. The presenter is asked to refreshHistory.
        presenter.refreshHistory();
    }

    private void onKeywordSelected(String keyword) {
        // Puts the tapped keyword into the box so that doSearch reads and trims it from there,
        // just as it does with typed input.
        keywordEdit.setText(keyword);
        doSearch();
    }

    /**
     * Removes the old sections, clears the child views and sets the adapter again, so rows from
     * the previous layout are not reused for the new sections.
     */
    private void resetAdapters() {
        delegateAdapter.removeAdapters(adapters);
        adapters = new LinkedList<>();
        infoRv.removeAllViews();
        infoRv.setAdapter(delegateAdapter);
    }

    private SearchKeysAdapter buildKeysAdapter(List<SearchHistoryBean> beanList) {
        // Three keyword cells per row. setAutoExpand(false) keeps a short last row from stretching
        // its cells, and -1 as an ARGB int is opaque white.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(-1);
        gridLayoutHelper.setPadding(DensityUtils.dp2px(5f), 0, DensityUtils.dp2px(5f), 0);

        return new SearchKeysAdapter(gridLayoutHelper, beanList);
    }

    @Override
    public void showResults(List<InfoListItem> infoListItemList, List<LightAppItem> appListItemList) {
        proRelLayout.setVisibility(View.GONE);
        txt_nodata.setVisibility(View.GONE);

        resetAdapters();

        // The app section appears only when there are apps and no info items. When both kinds come
        // back, only the info items are listed.
        if (appListItemList.size() > 0 && infoListItemList.size() == 0) {
            TitleAdapter titleAdapter = new TitleAdapter(new LinearLayoutHelper(), "服务应用");
            adapters.add(titleAdapter);

            SeachInfoAdapter searchInfoAdapter = new SeachInfoAdapter(new LinearLayoutHelper(),this,SeachInfoAdapter.APP_TYPE);
            adapters.add(searchInfoAdapter);
            // setAppItems 后，会触发 adapter 的 ondatachanged
            searchInfoAdapter.setAppItems(appListItemList);

            // A white background with a 10dp bottom margin for the "more apps" row. It is built
            // even when that row is not added.
            LinearLayoutHelper helper = new LinearLayoutHelper();
            helper.setBgColor(-1);
            helper.setMargin(0, 0, 0, DensityUtils.dp2px(10));

            // The "more apps" row is added only when exactly 15 apps came back: 14 or 16 apps give
            // no such row.
            if (appListItemList.size() == 15) {
                TitleAdapter apptitleAdapter = new TitleAdapter(helper, "查看更多服务应用", TitleAdapter.APP_MORE_TYPE);
                apptitleAdapter.setRightClickListener(this::onMoreAppsClick);
                adapters.add(apptitleAdapter);
            }
        }
        // The shared info adapter gets the new items and is appended after any app sections.
        if (infoListItemList.size() > 0) {
            infoListAdapter.setItems(infoListItemList);
            adapters.add(infoListAdapter);
        }

        // With both lists empty, no section is added and only the no-data text shows.
        if (infoListItemList.size() == 0 && appListItemList.size() == 0) {
            txt_nodata.setVisibility(View.VISIBLE);
        }

        // All sections are installed in one call, in the order they were added to the list.
        delegateAdapter.addAdapters(adapters);
    }

    /**
     * Opens SearchMoreActivity in APP mode with the current keyword and resource id, and ignores
     * fast repeat taps.
     */
    private void onMoreAppsClick(String right) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, SearchMoreActivity.class);
        intent.putExtra("resourceid", resourceId);
        intent.putExtra("keyword" , keyword);
        intent.putExtra("type", SearchMoreActivity.APP_TYPE);
        startActivity(intent);
    }

    @Override
    public void showMoreResults(List<InfoListItem> infoListItemList, List<LightAppItem> appListItemList) {
        // 停止刷新动画
        refreshLayout.finishLoadMore();

        // An empty page ends paging with a toast and turns load-more off. addItems still runs,
        // with the empty list.
        if (infoListItemList.size() == 0) {
            ToastUtils.showShort("没有更多数据了");
            refreshLayout.setEnableLoadMore(false);
        }

        infoListAdapter.addItems(infoListItemList);
    }
}
