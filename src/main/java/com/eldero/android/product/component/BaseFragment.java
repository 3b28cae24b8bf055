/*
 * Gives dialog-capable fragments a shared lifecycle: onCreateView inflates the subclass layout
 * with no dialog title, onViewCreated binds views with ButterKnife, creates and attaches the
 * presenter, then runs initViews and initData, and onDestroyView undoes the binding and detaches
 * the presenter.
 */
package com.eldero.android.product.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.base.BaseView;

public abstract class BaseFragment<P extends BasePresenter> extends com.trello.rxlifecycle2.components.support.RxDialogFragment implements BaseView {

    /**
     * Returning 0 makes onCreateView fall back to the superclass instead of inflating a layout.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected Unbinder unbinder;

    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (inflater == null) return null;
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Views are bound before the presenter is created and before initViews, so both can use
        // the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // 创建presenter
        createPresenter();
        // createPresenter is expected to set presenter; if it stays null, attaching and lifecycle
        // binding are skipped and the fragment still runs initViews and initData.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.bindLifecycle(this);
        }

        //使用presenter获取数据
        initViews();
        initData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 解绑视图
        if (unbinder != null && unbinder != Unbinder.EMPTY)
            unbinder.unbind();
        // 销毁presenter
        if (presenter != null)
            presenter.detachView();
    }

}
