// Stand-in for the maker's jssdklib (not published): the page of WebviewActivity and WebviewFragment, a title bar (back, title) over a WebView with the Cordova plugins.
package com.eldero.android.jssdklib.intent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.cordova.PluginManager;

final class WebPage {

    final LinearLayout view;
    final LinearLayout titleBar;
    final WebView webView;
    final PluginManager plugins;
    private final String url;
    private final String isGoBack;

    /**
     * isGoBack "1": back closes the page at once; otherwise it first goes back in the page's history.
     * topType "1": no title bar. An empty title shows the page's own.
     */
    @SuppressLint("SetJavaScriptEnabled")
    WebPage(final Activity activity, Fragment fragment, String url, String title, String isGoBack, String topType) {
        this.url = url;
        this.isGoBack = isGoBack;
        float density = activity.getResources().getDisplayMetrics().density;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);
        TextView back = new TextView(activity);
        back.setText("返回");
        back.setTextSize(16);
        back.setTextColor(0xFF333333);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        back.setOnClickListener(v -> {
            if (!goBack()) activity.finish();
        });
        titleBar.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        final TextView titleView = new TextView(activity);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF333333);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        view.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        webView = new WebView(activity);
        view.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        plugins = new PluginManager(activity, fragment, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                plugins.onPageFinished();
            }
        });
        final boolean ownTitle = TextUtils.isEmpty(title);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (ownTitle) titleView.setText(pageTitle);
            }
        });
    }

    void load() {
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    /** True when it went back in the page's history. */
    boolean goBack() {
        if (!"1".equals(isGoBack) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
