/*
 * Shows one web page from the URL in the fragment arguments, under a top bar with back, refresh
 * and close buttons. onActivityCreated runs three steps in order: prepareparams reads the
 * arguments and normalizes the URL, findviewbyId configures the WebView and starts loading, and
 * initview wires the buttons and the clients. The WebViewClient records each intercepted URL in
 * loadHistoryUrls, which the back button reads when isgoback is "2". Other isgoback values close
 * the activity, open the home screen or use the WebView's own back stack. Page callbacks keep the
 * title, the close button and the progress bar up to date.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.article_webview)
public class ArticleWebviewFragment extends BaseSimpleFragment {

    private String webviewurl;
    private String title;
    /**
     * Back-button mode, compared as the text "1", "2" or "3" in the back click handler; any other
     * value, null included, falls to the default branch.
     */
    private String isgoback;
    private String showtopbar;
    /**
     * URLs seen by shouldOverrideUrlLoading, in arrival order; in mode "2" the back handler treats
     * the last entry as the current page.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();

    @ViewInject(R.id.content_nodata)
    LinearLayout nodataRl;
    @ViewInject(R.id.webview_title)
    TextView title_txt;
    @ViewInject(R.id.content_webview)
    WebView webView;
    @ViewInject(R.id.top_back_rl1)
    RelativeLayout back_r1;
    @ViewInject(R.id.top_refresh_r1)
    RelativeLayout refresh_r1;
    @ViewInject(R.id.top_close_r1)
    RelativeLayout close_r1;
    @ViewInject(R.id.relativeLayout1)
    RelativeLayout relativeTop;
    @ViewInject(R.id.titlebar)
    ProductTitleBar titlebar;
    @ViewInject(R.id.progress)
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before findviewbyId, which loads webviewurl at once.
        prepareparams();
        findviewbyId();
        initview();
    }

    public void prepareparams() {
        // Arguments must be set before this fragment is attached; without them the next line
        // fails.
        Bundle bundle = getArguments();
        webviewurl = bundle.getString("webviewurl");
        title = bundle.getString("cordovawebviewtitle");
        isgoback = bundle.getString("isgoback");
        showtopbar = bundle.getString("showtopbar");
        // Only the exact text "show" reveals the top bar; null or any other value hides it.
        if ("show".equals(showtopbar)) {
            relativeTop.setVisibility(View.VISIBLE);
        } else {
            relativeTop.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(webviewurl) && !webviewurl.startsWith("http://") && !webviewurl.startsWith("file://") && !webviewurl.startsWith("https://")) {
            webviewurl = "http://" + webviewurl;
        }
        Log.i("sa", "showtopbar===" + showtopbar);
        Log.i("sa", "ArticleWebviewFragmenturl===" + webviewurl);
    }

    @SuppressLint("NewApi")
    public void findviewbyId() {
        // 设置滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings setting = webView.getSettings();
        // 在浏览器agent中添加Hanweb_Android_product标识
        setting.setUserAgentString(setting.getUserAgentString() + "Eldero_Android_product/3.0.8");
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDefaultFontSize(17);
        setting.setLoadsImagesAutomatically(true);
        setting.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE and the app cache off, every load is fetched from the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAppCacheEnabled(false);
        setting.setDisplayZoomControls(false); // 隐藏webview缩放按钮
        setting.setDatabaseEnabled(true);
        webView.setLongClickable(true);
        // Downloads are not handled inside the WebView; the URL is handed to any app that can view
        // it.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Password saving is turned off only on API 18 and below.
        if (Build.VERSION.SDK_INT <= 18) {
            setting.setSavePassword(false);
        }
        // removeJavascriptInterface exists from API 11, hence the guard.
        if (Build.VERSION.SDK_INT >= 11) {
            // Remove the JavaScript interfaces injected by the system for security.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Mode 0 is Context.MODE_PRIVATE, so the geolocation database lives in the app's private
        // "database" directory.
        String filePath = getActivity().getApplicationContext().getDir("database", 0).getPath();
        setting.setGeolocationEnabled(true);
        setting.setGeolocationDatabasePath(filePath);
        setting.setDomStorageEnabled(true);
        // An empty or null URL loads nothing and shows a toast instead.
        if (webviewurl != null && !"".equals(webviewurl)) {
            webView.clearView();
            webView.loadUrl(webviewurl);
        } else {
            MyToast.getInstance().showToast(getResources().getString(R.string.article_no_link), getActivity());
        }
    }

    public void initview() {
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
        refresh_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                webView.reload();
            }
        });
        back_r1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mode "1" closes the hosting activity without any in-page navigation.
                if ("1".equals(isgoback)) {
                    getActivity().finish();
                } else if ("2".equals(isgoback)) {
                    // Mode "2" walks loadHistoryUrls: with one or two entries they are dropped and
                    // the activity closes; with more, the last is removed and the new last is
                    // loaded, e.g. history [a, b, c] drops c and loads b.
                    if (loadHistoryUrls.size() == 0) {
                        getActivity().finish();
                    } else if (loadHistoryUrls.size() == 1) {
                        loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                        getActivity().finish();
                    } else if (loadHistoryUrls.size() == 2) {
                        loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                        loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                        getActivity().finish();
                    } else {
                        loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                        webView.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                    }
                } else if ("3".equals(isgoback)){
                    Intent intent = new Intent();
                    // 跳转首页界面
                    intent.setComponent(new ComponentName(getActivity().getPackageName(), BaseConfig.HOME_PACKAGE_URL));
                    // 跳转目的界面
                    startActivity(intent);
                    getActivity().finish();
                }else {
                    // Default mode steps back through the WebView's own history and closes the
                    // activity once there is nothing left.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every intercepted URL is recorded here, including ones that are then opened
                // outside the WebView.
                loadHistoryUrls.add(url);
                // URLs containing this scheme marker go to a fixed external package; if it is not
                // installed the launch intent is null and the link is simply consumed.
                if(url.contains("alipays:")){
                    try {
                        Uri uri = Uri.parse(url);
                        String packageName = uri.getQueryParameter("package");
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                        if(intent != null){
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true stops the WebView from loading the URL itself; false lets it
                    // load normally.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button is shown only while the WebView has pages to go back to.
                if (webView.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }
                // Prefers the page's own title and falls back to the title from the arguments when
                // the page has none.
                String webTitle = webView.getTitle();
                if (!TextUtils.isEmpty(webTitle)) {
                    title_txt.setText(webTitle);
                } else {
                    title_txt.setText(title);
                }
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient());

    }

    /**
     * Handles page chrome events: alerts, location permission prompts and load progress.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning false leaves the alert to the WebView's default handling.
            return false;
        }

        // 配置权限 （在WebChromeClient中实现）
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Asks the user about each location request; the answer is passed back with retain set
            // to false, so the next request from the same origin asks again.
            new AlertDialog.Builder(getActivity())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            // The bar hides at 100 and reappears on the next value below 100, so each new load
            // shows progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }
    }
}
