// Stand-in for the maker's complat library (not published): FileDownloader, the entry point of the HTTP layer (OkHttp 3).
package com.eldero.android.complat.http;

import com.eldero.android.complat.http.request.DownloadRequest;
import com.eldero.android.complat.http.request.HttpRequest;
import com.eldero.android.complat.http.request.PostRequest;

import okhttp3.HttpUrl;

/**
 * Builds requests. A relative URL ("interfaces/splash.do") resolves against the base URL that
 * the application sets at start; an absolute one is used as is. get, request, newRequest and
 * createRequest send their parameters in the query string; post sends a form body; upload sends
 * a form body, multipart once a file is added.
 */
public final class FileDownloader {

    private static String baseUrl;

    private FileDownloader() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(resolve(url), false);
    }

    public static HttpRequest request(String url) {
        return new HttpRequest(resolve(url), false);
    }

    public static HttpRequest newRequest(String url) {
        return new HttpRequest(resolve(url), false);
    }

    public static HttpRequest createRequest(String url) {
        return new HttpRequest(resolve(url), false);
    }

    public static PostRequest post(String url) {
        return new PostRequest(resolve(url));
    }

    public static HttpRequest upload(String url) {
        return new HttpRequest(resolve(url), true);
    }

    public static DownloadRequest download(String url) {
        return new DownloadRequest(resolve(url));
    }

    /** Left as given when absolute, or when there is no base to resolve against. */
    private static String resolve(String url) {
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (url == null || base == null || HttpUrl.parse(url) != null) {
            return url;
        }
        HttpUrl resolved = base.resolve(url);
        return resolved == null ? url : resolved.toString();
    }
}
