/*
 * A full paged list of search results for one kind, news info or service apps, opened from the
 * search screen with the keyword, resource id and type in its intent. It requests page 1 in
 * initData, requests page 1 again on pull-to-refresh and asks for the next page on load-more,
 * always with the same keyword. Results passed to showResults replace the adapter list, and
 * results passed to showMoreResults are appended. Each reads only the list that matches type.
 */
package com.eldero.android.product.component.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SearchMoreActivity extends BaseMvpActivity<SearchPresenter> implements SearchContract.SearchResultView {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.txt_nodata)
    TextView txt_nodata;
    @BindView(R.id.home_refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.info_rv)
    RecyclerView infoRv;

    private LinearLayoutManager layoutManager;
    private SeachMoreInfoAdapter moreAdapter;
    private int pageIndex = 1;
    private String resourceId = "";
    private String keyword = "";
    /**
     * Must be supplied as the "type" extra: initView calls equals on it, so a missing extra throws
     * NullPointerException.
     */
    private String type = "";
    public static String INFO_TYPE = "INFO";
    public static String APP_TYPE = "APP";

    @Override
    protected int getLayoutId() {
        return R.layout.search_more_infolist;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        resourceId = intent.getStringExtra("resourceid");
        keyword = intent.getStringExtra("keyword");
        type = intent.getStringExtra("type");
        // Only exactly "INFO" gets the news title, and any other value is shown as apps. The
        // adapter tests with endsWith, and the two tests agree for INFO_TYPE and APP_TYPE.
        if(type.equals(INFO_TYPE)){
            mTopToolBar.setTitle("新闻信息");
        }else {
            mTopToolBar.setTitle("服务应用");
        }
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        infoRv.setLayoutManager(layoutManager);
        // The adapter gets the same type, so its rows come from the list that matches the title.
        moreAdapter = new SeachMoreInfoAdapter(SearchMoreActivity.this,type);
        infoRv.setAdapter(moreAdapter);

        refresh_layout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        refresh_layout.setOnLoadMoreListener((OnLoadMoreListener) this::onLoadMore);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts at page 1 with the keyword that opened the screen.
        pageIndex = 1;
        presenter.search(keyword, resourceId, "20", pageIndex);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request, and it is not stepped back when that page comes
        // back empty.
        pageIndex ++;
        presenter.search(keyword, resourceId, "20", pageIndex);
    }

    @Override
    public void setPresenter() {
        presenter = new SearchPresenter();
    }

    @Override
    protected void initData() {
        // Requests the first page while pageIndex still holds its initial value of 1.
        presenter.search(keyword, resourceId, "20", pageIndex);
    }

    /**
     * This screen shows no history, so the callback does nothing.
     */
    @Override
    public void showHistory(List<SearchHistoryBean> beanList) {

    }

    @Override
    public void showResults(List<InfoListItem> infoListItemList, List<LightAppItem> lightAppItemList) {
        // Ends the refresh animation before the data is checked, so it stops even when the result
        // is empty.
        refresh_layout.finishRefresh();
        if(type.equals(INFO_TYPE)){
            // A null or empty list leaves the old rows in the adapter and shows the no-data text.
            if (infoListItemList != null && infoListItemList.size() >0){
                txt_nodata.setVisibility(View.GONE);
                moreAdapter.setInfoItems(infoListItemList);
            }else {
                txt_nodata.setVisibility(View.VISIBLE);
            }
        }else {
            if (lightAppItemList != null && lightAppItemList.size() >0){
                txt_nodata.setVisibility(View.GONE);
                moreAdapter.setAppItems(lightAppItemList);
            }else {
                txt_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showMoreResults(List<InfoListItem> infoListItemList, List<LightAppItem> lightAppItemList) {
        // 停止刷新
        refresh_layout.finishLoadMore();

        if(type.equals(INFO_TYPE)){
            if (infoListItemList != null && infoListItemList.size() >0){
                moreAdapter.addInfoItems(infoListItemList);
            }else {
                ToastUtils.showShort("没有更多内容");
            }
        }else {
            if (lightAppItemList != null && lightAppItemList.size() >0){
                moreAdapter.addAppItems(lightAppItemList);
            }else {
                ToastUtils.showShort("没有更多内容");
            }
        }
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void hideLoading() {

    }
}
