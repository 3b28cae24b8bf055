/*
 * Bridges the navigation page to CacheUtil: it starts size computation and clearing and forwards
 * the results to the attached view. Clearing chains into a fresh size load so the page shows the
 * new value.
 */
package com.eldero.android.product.appproject.navigation;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class NavigationPresenter extends BasePresenter<CacheContract.CacheView, FragmentEvent> {
    private CacheUtil cacheUtil;

    public NavigationPresenter() {
        cacheUtil = new CacheUtil();
    }

    public void loadCacheSize() {
        cacheUtil.computeCacheSize(new CacheContract.CacheCallback() {
            @Override
            public void onSizeComputed(String cacheSize) {
                // The view may have been detached while the background task ran, and the result is
                // then dropped.
                if (getView() != null) {
                    getView().showCacheSize(cacheSize);
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }

    public void clearCache() {
        cacheUtil.clearCache(new CacheContract.CacheCallback() {
            @Override
            public void onSizeComputed(String cacheSize) {

            }

            @Override
            public void onCleared() {
                //清除完成之后重新计算缓存
                loadCacheSize();
                // The toast shows right away, while the size reload started above is still
                // running.
                ToastUtils.show(R.string.navigation_clearcache_success);
            }
        });
    }
}
