// Stand-in for the maker's complat library (not published): RequestCallBack, the answer of an HttpRequest on the main thread.
package com.eldero.android.complat.http.callback;

/** A failure (code = HTTP status, or -1 without an answer) is passed to onFail and onFailure. */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(T t);

    public void onFail(int code, String message) {
    }

    public void onFailure(int code, String message) {
    }
}
