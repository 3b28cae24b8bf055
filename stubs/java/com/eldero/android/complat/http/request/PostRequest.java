// Stand-in for the maker's complat library (not published): PostRequest, an HttpRequest that sends its parameters as a form body.
package com.eldero.android.complat.http.request;

public class PostRequest extends HttpRequest {

    public PostRequest(String url) {
        super(url, true);
    }

    @Override
    public PostRequest addParam(String key, String value) {
        super.addParam(key, value);
        return this;
    }
}
