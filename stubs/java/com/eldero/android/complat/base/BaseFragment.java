// Stand-in for the maker's complat library (not published): BaseFragment, an RxLifecycle support fragment that binds its layout with ButterKnife and wires the presenter.
package com.eldero.android.complat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * onViewCreated binds the views, runs the presenter hooks, the view hooks, initEvents and
 * initData. onDestroyView unbinds the views and detaches the presenter.
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements BaseView {

    protected P presenter;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getContentViewId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        createPresenter();
        initPresenter();
        setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.bindLifecycle(this);
        }
        initView();
        initViews();
        initEvents();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getContentViewId() {
        return 0;
    }

    protected void initPresenter() {
    }

    protected void setPresenter() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initEvents() {
    }

    protected void initData() {
    }

    /** A view callback of the subclass; not in BaseView, where other screens keep a private one. */
    protected void showNoData() {
    }
}
