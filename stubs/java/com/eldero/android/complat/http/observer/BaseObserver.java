// Stand-in for the maker's complat library (not published): BaseObserver, an RxJava 2 Observer with onSuccess and a failure hook.
package com.eldero.android.complat.http.observer;

import com.eldero.android.complat.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Each item goes to onSuccess; an error goes, as an ApiException, to onFail and onError. */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public void onFail(ApiException e) {
    }

    public void onError(ApiException e) {
    }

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
        onFail(error);
        onError(error);
    }

    @Override
    public void onComplete() {
    }
}
