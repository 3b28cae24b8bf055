// Stand-in for the maker's complat library (not published): BasePresenter, the MVP presenter base bound to a view and an RxLifecycle provider.
package com.eldero.android.complat.base;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * @param <V> the view contract
 * @param <E> the lifecycle event type (ActivityEvent or FragmentEvent) of the view
 */
public abstract class BasePresenter<V extends BaseView, E> {

    private V view;
    private LifecycleProvider<E> lifecycleProvider;

    public void attachView(V view) {
        this.view = view;
    }

    public void bindLifecycle(LifecycleProvider<E> provider) {
        this.lifecycleProvider = provider;
    }

    /**
     * The view is dropped, so late callbacks see getView() == null. The lifecycle provider is
     * kept: a request bound to it still ends with its DESTROY event.
     */
    public void detachView() {
        V detached = view;
        view = null;
        if (detached != null) {
            detached.onPresenterDetach();
        }
    }

    public V getView() {
        return view;
    }

    public LifecycleProvider<E> getLifecycle() {
        return lifecycleProvider;
    }

    public LifecycleProvider<E> getLifecycleProvider() {
        return lifecycleProvider;
    }

    public LifecycleProvider<E> lifecycleProvider() {
        return lifecycleProvider;
    }
}
