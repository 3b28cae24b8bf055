/*
 * Shows one info item as HTML in a WebView created at runtime. newInstance stores the resource id
 * in the arguments. initArguments reads it back and picks the text size and line height from the
 * saved "font_pos" setting, and loadData asks SingleInfoPresenter to fetch and build the page.
 * showContent then creates the WebView, adds it to the layout and loads the HTML, and the
 * page-finished callback applies the chosen size through the page's doZoom function. Links from
 * the page are intercepted: image taps open the image browser, document files ask before opening
 * outside the app, and most other links leave the app.
 */
package com.eldero.android.product.component.singleinfo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpFragment;
import com.eldero.android.complat.utils.CacheStore;
import com.eldero.android.complat.utils.ContextUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.article.ArticleImageHelper;

/**
 *信息详情
 */

public class SingleInfoFragment extends BaseMvpFragment<SingleInfoPresenter> implements SingleInfoContract.SingleInfoView{

    @BindView(R.id.content_progressbarloading)
    ProgressBar content_progressbar;
    @BindView(R.id.webview_linearlayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.nodata_tv)
    TextView nodataTv;
    /**
     * Created in showContent rather than bound from the layout, so releaseWebView can detach and
     * destroy it; it is null before content arrives and after release.
     */
    private WebView webView;

    private String resourceId;
    /**
     * Set in initArguments and read in onPageFinished; it stays empty unless font_pos is 0, 1 or
     * 2.
     */
    private String fontSizeCss = "";
    private String lineHeightCss = "";

    public static SingleInfoFragment newInstance(String resourceId) {
        Bundle args = new Bundle();
        args.putString("RESOURCE_ID", resourceId);
        SingleInfoFragment fragment = new SingleInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        presenter.loadContent(resourceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView releases the WebView and nulls the field, so this call does nothing unless
        // a WebView is still held, and it runs only for a fragment without a parent.
        if (getParentFragment() == null) {
            releaseWebView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.single_info_fragment;
    }

    @Override
    protected void initArguments() {
        Bundle bundel = getArguments();
        if (bundel != null) {
            resourceId = bundel.getString("RESOURCE_ID", "");
        }
        // font_pos defaults to 1, giving fontSize17 and fontSize27. A value of 0 picks fontSize20
        // and fontSize32, and 2 picks fontSize14 and fontSize24Bold. Any other value leaves both
        // strings empty, so doZoom receives empty arguments.
        int fontsize = CacheStore.getInstance().getInt("font_pos", 1);

        // 根据字体大小设置CSS
        switch (fontsize) {
            case 0:
                fontSizeCss = AppConfig.fontSize20;
                lineHeightCss = AppConfig.fontSize32;
                break;
            case 1:
                fontSizeCss = AppConfig.fontSize17;
                lineHeightCss = AppConfig.fontSize27;
                break;
            case 2:
                fontSizeCss = AppConfig.fontSize14;
                lineHeightCss = AppConfig.fontSize24Bold;
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = new WebView(ContextUtils.getContext());
        mLinearLayout.addView(webView);
        // Removes any JavaScript interfaces registered under these names, so page script cannot
        // call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 不显示竖直滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置是否支持变焦
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // With LOAD_NO_CACHE, images and other resources the page refers to are fetched from the
        // network on each load rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Required because both the page's image click script and the doZoom call from
        // onPageFinished run as JavaScript.
        webSettings.setJavaScriptEnabled(true);  // 设置使用够执行JS脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("js://")) {
                    Uri uri = Uri.parse(url);
                    ArticleImageHelper helper = new ArticleImageHelper(getActivity());
                    String img = uri.getQueryParameter("arg1");
                    String image = uri.getQueryParameter("arg2");
                    String images = uri.getQueryParameter("arg3");
                    helper.openImageBrowser(img,image,images);
                } else if (url.endsWith(".xls") || url.endsWith(".doc")
                        || url.endsWith(".ppt") || url.endsWith(".pdf")
                        || url.endsWith(".xlsx") || url.endsWith(".docx")
                        || url.endsWith(".pptx") || url.endsWith(".rar")
                        || url.endsWith(".zip")) {
                    // Document and archive links are confirmed first and then handed to any app
                    // that can view them; if no such app exists, the exception is caught and
                    // nothing happens.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.article_is_download)
                            .setPositiveButton(R.string.sure, (dialog, which) -> {
                                dialog.dismiss();
                                // 使用系统浏览器下载
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No installed app can view this URL, so the download is skipped.
                                }

                            }).setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss()).show();

                } else if (url.endsWith("jpg") || url.endsWith("png")) {
                    // 图片链接不做处理
                } else {
                    // Any other link is handed to an outside app through ACTION_VIEW.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                // Returning true for every address keeps the WebView on the built page, which
                // never navigates by itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each load so the saved size replaces the fontSize17 written into the
                // page; the values go inside single quotes as JavaScript string arguments.
                view.loadUrl("javascript:doZoom('" + fontSizeCss + "', '" + lineHeightCss + "')");

            }
        });


    }

    @Override
    public void createPresenter() {
        presenter = new SingleInfoPresenter();
    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void showNoData() {
        content_progressbar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }


    @Override
    public void showContent(String data) {
        content_progressbar.setVisibility(View.GONE);
        // The WebView is built here, on the first content, and only from then on does
        // mLinearLayout hold it.
        initWebView();
        webView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
    }

    private void releaseWebView() {
        // The WebView is removed from its parent before being destroyed and the field is cleared,
        // so a later call from onDestroy finds null and returns.
        if (webView != null) {
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
