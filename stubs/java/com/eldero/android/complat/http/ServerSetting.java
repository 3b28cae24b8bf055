// Stand-in for the maker's complat library (not published): ServerSetting, the one setting that points every request at another server.
package com.eldero.android.complat.http;

import okhttp3.HttpUrl;

/**
 * The Java system property {@code portal.server} (e.g. {@code http://127.0.0.1:18080}): when set,
 * every request of this layer goes to its scheme, host and port, keeping the path and query of
 * the URL as given. Unset, URLs are left alone.
 */
public final class ServerSetting {

    private ServerSetting() {
    }

    public static String rewrite(String url) {
        String server = System.getProperty("portal.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        HttpUrl from = HttpUrl.parse(url);
        HttpUrl to = HttpUrl.parse(server);
        if (from == null || to == null) {
            return url;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
