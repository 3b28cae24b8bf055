// Stand-in for the maker's complat library (not published): RxTransformers, work on the io pool, results on the main thread.
package com.eldero.android.complat.http.rx;

import io.reactivex.ObservableTransformer;

public final class RxTransformers {

    private RxTransformers() {
    }

    /** Same as RxSchedulers.applySchedulers(). */
    public static <T> ObservableTransformer<Object, T> transform() {
        return RxSchedulers.applySchedulers();
    }
}
