// Stand-in for the maker's complat library (not published): RxSchedulers, work on the io pool, results on the main thread.
package com.eldero.android.complat.http.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {

    private RxSchedulers() {
    }

    /**
     * Subscribes upstream on Schedulers.io() and observes on the main thread. The upstream type is
     * left open (callers compose it onto Observable.create(emitter -> ...), whose item type javac
     * infers as Object); the item type T comes from the caller's declared result.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<Object, T> applySchedulers() {
        return upstream -> (Observable<T>) upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
