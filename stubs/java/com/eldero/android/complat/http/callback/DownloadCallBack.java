// Stand-in for the maker's complat library (not published): DownloadCallBack, progress and result of a download on the main thread.
package com.eldero.android.complat.http.callback;

public abstract class DownloadCallBack<T> {

    public abstract void onSuccess(T file);

    /** percent 0..100 of total bytes; only reported when the server gives the length. */
    public abstract void onProgress(int percent, long total);

    public abstract void onFailure(int code, String message);
}
