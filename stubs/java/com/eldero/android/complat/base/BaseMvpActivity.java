// Stand-in for the maker's complat library (not published): BaseMvpActivity, an RxLifecycle activity that binds its layout with ButterKnife and wires the presenter.
package com.eldero.android.complat.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * onCreate runs, in order: the layout (getLayoutId, else getContentViewId) and its ButterKnife
 * binding, initStatusBar, the presenter hooks, the view hooks, checkSignature (after the views,
 * which it may use), the listener hooks and the data hooks. Subclasses override the name
 * variants they use; the others do nothing.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends RxAppCompatActivity implements BaseView {

    protected P presenter;

    private Unbinder unbinder;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getContentViewId();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        initStatusBar();
        createPresenter();
        setPresenter();
        initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.bindLifecycle(this);
        }
        initView();
        initViews();
        setupViews();
        checkSignature();
        initEvents();
        initListeners();
        initData();
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getContentViewId() {
        return 0;
    }

    protected void initStatusBar() {
    }

    protected void setPresenter() {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void checkSignature() {
    }

    protected void initEvents() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }
}
