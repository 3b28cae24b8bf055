// Stand-in for the maker's complat library (not published): DataObserver, an RxJava 2 Observer with onSuccess and onError(ApiError).
package com.eldero.android.complat.http.observer;

import com.eldero.android.complat.http.exception.ApiError;
import com.eldero.android.complat.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DataObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiError error);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ApiException error = ApiException.from(e);
        onError(new ApiError(error.code, error.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
