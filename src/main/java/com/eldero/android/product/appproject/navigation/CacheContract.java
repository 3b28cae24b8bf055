/*
 * Declares the contracts between cache work and a screen: a callback for the computed size and for
 * clearing, and a view that shows the size.
 */
package com.eldero.android.product.appproject.navigation;

import com.eldero.android.complat.base.BaseView;

public class CacheContract {

    /**
     * CacheUtil 在主线程回调：缓存大小已计算、缓存已清除
     */
    public interface CacheCallback {
        void onSizeComputed(String cacheSize);

        void onCleared();
    }

    public interface CacheView extends BaseView {
        void showCacheSize(String cacheSize);
    }
}
