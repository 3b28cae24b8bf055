/*
 * Lists a user's favorite light apps in a four-column grid inside a pull-to-refresh layout. The
 * user id comes from the "userid" extra set by start. Every load passes it to
 * FavoriteAppPresenter.loadApps: once in initData, on each pull, and on each "collect" event from
 * RxBus. onAppsLoaded, toastMessage and showEmptyView each end the refresh animation, so the pull
 * indicator stops whether the load succeeds, fails or parses badly. Tapping an app opens it in
 * AppWebviewActivity.
 */
package com.eldero.android.product.component.favorite.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.favorite.contract.FavoriteAppCallbacks;
import com.eldero.android.product.component.favorite.presenter.FavoriteAppPresenter;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.input.LoginEvent;
import com.eldero.android.product.input.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class FavoriteAppActivity extends BaseMvpActivity<FavoriteAppPresenter> implements FavoriteAppCallbacks.AppListCallback {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.favorite_rv)
    RecyclerView favoriteRv;
    @BindView(R.id.favorite_refresh_layout)
    SmartRefreshLayout refreshLayout;
    private LightAppAdapter appAdapter;
    private String userId;

    /**
     * The extra key "userid" must match the one read in initView.
     */
    public static void start(Activity context, String userId){
        Intent intent = new Intent();
        intent.setClass(context,FavoriteAppActivity.class);
        intent.putExtra("userid",userId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Without the extra, userId stays null and is passed as-is to every loadApps call.
        if(getIntent() != null){
           userId = getIntent().getStringExtra("userid");
        }
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        favoriteRv.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Caps cached views of view type 0 at 10, in a pool owned by this RecyclerView alone.
        viewPool.setMaxRecycledViews(0, 10);
        favoriteRv.setRecycledViewPool(viewPool);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        favoriteRv.setAdapter(delegateAdapter);
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setMarginTop(DensityUtils.dpToPx(10.0f));
        // With auto-expand off, cells keep a fixed quarter width even when the last row is short.
        gridLayoutHelper.setAutoExpand(false);
        // The second argument "2" is a type code handed to LightAppAdapter; HomeFragment passes a
        // column's extra info in the same slot.
        appAdapter = new LightAppAdapter(gridLayoutHelper, "2");
        delegateAdapter.addAdapter(appAdapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        appAdapter.setItemClickListener(this::onAppClick);

        mTopToolBar.setOnLeftClickListener(this::goBack);
    }

    private void onRefresh(RefreshLayout refreshseLayout) {
        presenter.loadApps(userId);
    }

    private void onAppClick(LightAppItem app, int position) {
        // The last argument is "true" here, while HomeFragment's light-app click passes an empty
        // string in the same slot.
        AppWebviewActivity.start(this, app.getSubtitle(), app.getTitle(), "", "", app.getAppId(), app.getTitle(), "true");
    }

    private void goBack() {
        this.onBackPressed();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initData() {
        // Relies on userId having been read in initView before this runs.
        presenter.loadApps(userId);

        // bindToLifecycle ties the subscription to the activity's lifecycle. Each event triggers a
        // full reload, and the LoginEvent payload is ignored.
        RxBus.getInstance().observe("collect").compose(bindToLifecycle()).subscribe(this::onCollectChanged);
    }

    private void onCollectChanged(LoginEvent loginEvent) throws Exception {
        presenter.loadApps(userId);
    }

    @Override
    public void initPresenter() {
        presenter = new FavoriteAppPresenter();
    }

    @Override
    public void toastMessage(String msg) {
        // Ending the refresh before the toast keeps the indicator from spinning after a failed
        // request.
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void onAppsLoaded(List<LightAppItem> items) {
        appAdapter.setItems(items);
        refreshLayout.finishRefresh();
    }

    @Override
    public void showEmptyView() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.favorite_app_activity;
    }

}
