// Stand-in for the maker's complat library (not published): RxSchedulers, work on the io pool, results on the main thread.
package com.eldero.android.complat.http.schedulers;

import io.reactivex.ObservableTransformer;

public final class RxSchedulers {

    private RxSchedulers() {
    }

    /** Same as http.rx.RxSchedulers.applySchedulers(). */
    public static <T> ObservableTransformer<Object, T> ioToMain() {
        return com.eldero.android.complat.http.rx.RxSchedulers.applySchedulers();
    }
}
