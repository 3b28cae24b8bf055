// Stand-in for the maker's complat library (not published): ResponseCallback, the answer of an HttpRequest on the main thread.
package com.eldero.android.complat.http.callback;

/**
 * A failure (code = HTTP status, or -1 without an answer) is passed to onFail, onFailure and
 * onError; a caller overrides the one it uses.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T t);

    public void onFail(int code, String message) {
    }

    public void onFailure(int code, String message) {
    }

    public void onError(int code, String message) {
    }
}
