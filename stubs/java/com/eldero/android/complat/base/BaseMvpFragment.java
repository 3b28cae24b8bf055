// Stand-in for the maker's complat library (not published): BaseMvpFragment, a lazy-loading RxLifecycle support fragment with ButterKnife binding and a presenter.
package com.eldero.android.complat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;

/**
 * onViewCreated binds the views (they stay bound until the fragment is gone), then runs
 * initArguments, the presenter hooks, the view hooks, initListeners and initData. loadData runs
 * once per view, the first time the fragment is shown (user-visible in a pager and not hidden);
 * each change of visibility calls onVisible/onFragmentVisible or
 * onInvisible/onFragmentInvisible/releaseVideoPlayer.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends RxFragment implements BaseView {

    protected P presenter;

    private boolean viewReady;
    private boolean dataLoaded;
    private boolean shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initArguments();
        createPresenter();
        initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.bindLifecycle(this);
        }
        initView();
        initViews();
        initListeners();
        initData();
        viewReady = true;
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        updateShown();
        dataLoaded = false;
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    private void updateShown() {
        boolean now = viewReady && getUserVisibleHint() && !isHidden();
        if (now == shown) {
            return;
        }
        shown = now;
        if (now) {
            if (!dataLoaded) {
                dataLoaded = true;
                loadData();
                onDataReady();
            }
            onVisible();
            onFragmentVisible();
        } else {
            onInvisible();
            onFragmentInvisible();
            releaseVideoPlayer();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initArguments() {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void onDataReady() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onFragmentVisible() {
    }

    protected void onFragmentInvisible() {
    }

    protected void releaseVideoPlayer() {
    }
}
