/*
 * Shows a driving route in a WebView, from the device's current position to a destination passed
 * in as latitude, longitude and address strings. initViews reads the arguments, sets up the
 * WebView, shows a progress dialog and creates the handler. initData asks for coarse location
 * permission, and on a grant a LocationHelper reports to that handler. The handler stores the
 * position and address, then posts message 111, which builds a Baidu direction URL and loads it.
 * onDestroy tears down the WebView, the locator, pending messages and the dialog.
 */
package com.eldero.android.product.component.traffic.lbsMap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.location.LocationHelper;
import com.eldero.android.product.R;
import com.eldero.android.product.input.CoordinateConverter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.ref.WeakReference;

public class LBSMapFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.webview_goback_btn)
    ImageView gobackBtn;
    @BindView(R.id.webview_forword_btn)
    ImageView forwordBtn;
    @BindView(R.id.webview_refresh_btn)
    ImageView refreshBtn;
    @BindView(R.id.webview)
    WebView webView;

    /**
     * These stay "" until a location result arrives, and loadRoute treats an empty latitude or
     * longitude as having no position.
     */
    private String currentLongitude = "";
    private String currentLatitude = "";
    private String currentAddress = "";
	
	/**
	 * Destination values taken from the arguments. They stay null without arguments and are then
	 * written into the URL as the text "null".
	 */
	private String latitude;
	private String longitude;
	private String address;
    private ProgressDialog progressDialog;
    private LocationHelper locator;
    private LocationHandler handler;
	
    public static LBSMapFragment newInstance(String lat, String lng, String address) {
        Bundle args = new Bundle();
        args.putString("LATITUDE", lat);
        args.putString("LONGITUDE", lng);
        args.putString("ADDRESS", address);
        LBSMapFragment fragment = new LBSMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (locator != null) {
            locator.release();
        }
        // Clearing pending messages stops a queued 111 from calling loadRoute on the destroyed
        // WebView.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void readArguments(){
        Bundle args = getArguments();
        if (args != null){
        	latitude = args.getString("LATITUDE");
        	longitude = args.getString("LONGITUDE");
            address = args.getString("ADDRESS");
        }
    }

    @Override
    protected void initViews() {
        readArguments();
        initWebView();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍候...");
        progressDialog.show();
        // startLocating passes this handler to LocationHelper, so it has to exist before a
        // permission grant arrives.
        handler = new LocationHandler(this);

        gobackBtn.setOnClickListener(this);
        forwordBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The named bridge objects are removed before JavaScript is turned on, so pages loaded
        // later cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setJavaScriptEnabled(true);
        //自动加载图片
        webView.getSettings().setBlockNetworkImage(false);
        //开启DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MapWebViewClient());
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        //请求定位权限。
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .compose(bindToLifecycle())
                .subscribe(this::onPermissionResult);
    }

    /**
     * On denial the dialog is closed here, because no location result, and so no route page, will
     * follow.
     */
    private void onPermissionResult(Boolean isGrant) throws Exception {
        if (isGrant){
            startLocating();
        } else {
            progressDialog.dismiss();
            ToastUtils.showShort("定位权限申请失败") ;
        }
    }

    private void startLocating() {
        locator = new LocationHelper(handler);
        locator.startLocation();
    }

    private void loadRoute() {
        // After a no-result message (123) both fields still hold "", so only the toast appears and
        // no page loads.
        if ("".equals(currentLatitude) || "".equals(currentLongitude)) {
            ToastUtils.showShort("对不起，系统不能获取到您所在位置的经纬度。");
            return;
        }
        // Double.valueOf parses strings the handler built with String.valueOf(double), for example
        // "118.78". Only the origin goes through the converter; the destination is inserted as
        // given.
        CoordinateConverter.Coordinate c = CoordinateConverter.gcj02ToBd09(Double.valueOf(currentLatitude),Double.valueOf(currentLongitude));
        // The names pass through escapeName, so an address such as "A&B" becomes "A%26B" and
        // cannot split the query.
        String mapURL = "http://api.map.baidu.com/direction?origin=latlng:"+c.getLatitude() + "," + c.getLongitude() + "|name:" + escapeName(currentAddress) + "&destination=latlng:"+latitude+","+longitude+"|name:"+escapeName(address)+"&mode=driving&region=南京&output=html&src=ExampleSoft|微门户3.0.0";
        webView.loadUrl("about:blank");
        webView.loadUrl(mapURL);
    }

    /** Escapes the characters that would end a name inside the query: %, &, # and |. */
    private static String escapeName(String name) {
        // % is replaced first, so the % signs added by the later replacements are not escaped
        // again. A null name becomes the text "null".
        return String.valueOf(name).replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("|", "%7C");
    }
	
	/**
	 * Back and forward act only when the WebView has history in that direction; refresh always
	 * reloads.
	 */
	@Override
    public void onClick(View v) {
        if(v.getId() == R.id.webview_goback_btn){
            if(webView.canGoBack()){
                webView.goBack();
            }
        }else if(v.getId() == R.id.webview_forword_btn){
            if(webView.canGoForward()){
                webView.goForward();
            }
        }else if(v.getId() == R.id.webview_refresh_btn){
            webView.reload();
        }
    }

    @Override
    public void onMessage(String event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lbs_map_activity;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @SuppressLint("ResourceAsColor")
    private class MapWebViewClient extends WebViewClient {
        @Override
        @SuppressLint("ResourceAsColor")
        public void onPageFinished(WebView view, String url) {
            // This also fires for the about:blank load and for later navigations, so the dialog is
            // dismissed on each of them.
            progressDialog.dismiss();

            if (webView.canGoBack()) {
                gobackBtn.setImageResource(R.drawable.article_link_goback_selector);
            } else {
                gobackBtn.setImageResource(R.drawable.article_link_nogoback);
            }

            if (webView.canGoForward()) {
                forwordBtn.setImageResource(R.drawable.article_link_goforword_selector);
            } else {
                forwordBtn.setImageResource(R.drawable.article_link_nogoforword);
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * It is static and holds only a weak reference, so a queued message does not keep the fragment
     * alive. Messages that arrive after the fragment is collected are dropped.
     */
    private static class LocationHandler extends Handler {

        private WeakReference<LBSMapFragment> fragmentRef;

        private LocationHandler(LBSMapFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LBSMapFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Every message, including the internal 111, stops the locator first, so locating ends
            // after the first result or failure.
            fragmentRef.get().locator.stopLocation();
            switch (msg.what) {
                // location result with coordinates and address
                case 456:
                    fragmentRef.get().progressDialog.dismiss();
                    // getDouble returns 0.0 for a missing key, which becomes "0.0" and so passes
                    // loadRoute's empty check.
                    fragmentRef.get().currentLongitude = String.valueOf(msg.getData().getDouble("longitude"));
                    fragmentRef.get().currentLatitude = String.valueOf(msg.getData().getDouble("latitude"));
                    fragmentRef.get().currentAddress = msg.getData().getString("addrStr");
                    // The route load is posted as a separate 111 message instead of being called
                    // here, so it runs on a later pass of the handler.
                    fragmentRef.get().handler.sendEmptyMessage(111);
                    break;
                // location finished without a result
                case 123:
                    fragmentRef.get().progressDialog.dismiss();
                    fragmentRef.get().handler.sendEmptyMessage(111);
                    break;
                // load the route page
                case 111:
                    fragmentRef.get().loadRoute();
                    break;
            }

        }
    }
}
