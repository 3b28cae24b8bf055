/*
 * Wraps a WebView in a compound view that also holds a progress bar and a bottom bar of back,
 * forward and refresh buttons. Every constructor inflates the layout and wires the buttons through
 * findandinit. Callers then call showMyWebview with a URL and a flag, and initWebView configures
 * the settings and clients and loads the page. The stored flag myshowbottom is read later by the
 * inner clients. When it is true, links open inside the view and progress is shown. When it is
 * false, a link containing "backtoapp" is passed to the listener, which must be set beforehand.
 */
package com.eldero.android.platform.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.platform.R;

public class MyWebView extends RelativeLayout {
	/**
	 * Told "back" when a "backtoapp" link is requested while the bottom bar is hidden.
	 */
	private OnMyWebviewListener onMyWebviewListener;
	private Context context;
	private View view;
	private WebView webView;
	private ProgressBar webviewProgress;
	private LinearLayout webviewbottom;
	private ImageView gobackBtn ,forwordBtn, refreshBtn;
	/**
	 * Starts empty; refresh and initWebView treat null or empty as having no page to load.
	 */
	private String myurl = "";
	/**
	 * Chooses between the two modes: in-view browsing with a progress bar, or the "backtoapp" exit
	 * link.
	 */
	private boolean myshowbottom;
	/**
	 * Last progress value reported; it only changes while the bottom bar is shown.
	 */
	private int nowProgress = 0;
	
	/**
	  * 设置返回监听
	  */
	 public  void setMyWebviewListener(OnMyWebviewListener onMyWebviewListener){
	  this.onMyWebviewListener = onMyWebviewListener;
	 }
	
	public MyWebView(Context context) {
		super(context);
		this.context = context;
		findandinit();
	}
	
	 public MyWebView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  this.context = context;
	  findandinit();
	 }

	 public MyWebView(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	  this.context = context;
	  findandinit();
	 }
	 
	 /**
	  * Inflating with attachToRoot true returns this layout itself, so view.findViewById searches
	  * this view's own children.
	  */
	 public void findandinit(){
			view  = LayoutInflater.from(context).inflate(R.layout.my_webview, this, true);
			webView = (WebView) view.findViewById(R.id.my_webview);
			webviewProgress  = (ProgressBar)view.findViewById(R.id.my_webview_progress);
			webviewbottom = (LinearLayout)view.findViewById(R.id.mywebview_bottom);
			gobackBtn = (ImageView)view.findViewById(R.id.webview_goback_btn);
			forwordBtn = (ImageView)view.findViewById(R.id.webview_forword_btn);
			refreshBtn = (ImageView)view.findViewById(R.id.webview_refresh_btn);
			gobackBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The WebView is made visible again because onReceivedError hides it on any
					// load error.
					if (webView.canGoBack()) {
						webView.setVisibility(View.VISIBLE);
						webView.goBack();
					}
				}
			});
			forwordBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (webView.canGoForward()) {
						webView.setVisibility(View.VISIBLE);
						webView.goForward();
					}
				}
			});
			refreshBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Refresh needs a URL to have been given, but reload() reloads the current
					// page, which may differ from myurl after navigation.
					if(myurl!=null&&!"".equals(myurl)){
						webView.setVisibility(View.VISIBLE);
						webView.reload();
					}
				}
			});
	 }
	 
	 /**
	  * Both fields are stored before initWebView, because it and the clients read them; for
	  * example, showMyWebview("", false) hides the bar and shows the invalid-link toast.
	  */
	 public void showMyWebview(String myurl,boolean myshowbottom){
		 this.myurl = myurl;
		 this.myshowbottom = myshowbottom;
		initWebView();
		if(myshowbottom){
			showbottomview();
		}else{
			hidebottomview();
		}
	}
	 
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		WebSettings websettings = webView.getSettings();
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setSupportZoom(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setDefaultFontSize(17);
		websettings.setLoadsImagesAutomatically(true);
		websettings.setJavaScriptEnabled(true);
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		websettings.setAppCacheEnabled(true);
		websettings.setDisplayZoomControls(false);
		websettings.setDatabaseEnabled(true);
		// setSavePassword is only called on API 18 and below.
		if(Build.VERSION.SDK_INT<=18){
			websettings.setSavePassword(false);//禁止密码记录
		}
		// 移除系统注入的 JS 接口
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
		    webView.removeJavascriptInterface("searchBoxJavaBridge_");  
		    webView.removeJavascriptInterface("accessibility");  
		    webView.removeJavascriptInterface("accessibilityTraversal");  
		} 
		// Geolocation data goes to the app-private "database" directory, taken from the
		// application context.
		String dir = context.getApplicationContext().getDir("database", context.MODE_PRIVATE).getPath();
		websettings.setGeolocationEnabled(true); // 启用地理定位
		websettings.setGeolocationDatabasePath(dir); // 设置定位的数据库路径
		websettings.setDomStorageEnabled(true);
		webView.setLongClickable(true);
		// Downloads are not saved here; the URL is handed to any app that can view it through
		// ACTION_VIEW.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
               Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No installed app can view this URL, so the download is skipped.
				}
			}
		});
		// New clients are installed on each showMyWebview call, replacing earlier ones.
		webView.setWebViewClient(new MyWebViewClient() {
		});
		webView.setWebChromeClient(new MyWebChromeClient() {
		});
		// The old page is cleared before loading; with no URL the toast text depends on the mode.
		if(myurl!=null&&!"".equals(myurl)){
			webView.clearView();
			webView.loadUrl(myurl);
		}
		else{
			if(myshowbottom){
				MyToast.getInstance().showToast("此信息无外链地址", context);
			}else{
				MyToast.getInstance().showToast("链接无效", context);
			}
		}
	}
	
	public void showbottomview(){
		webviewbottom.setVisibility(View.VISIBLE);
		invalidate();
	}

	public void hidebottomview(){
		webviewbottom.setVisibility(View.GONE);
    }
	public void pausewebview(){
		webView.onPause();
	}
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Bottom-bar mode loads every link in this same view and reports it as handled.
			if(myshowbottom){
				view.loadUrl(url);  
				return true ; 
			}else{
				// A matching URL is not loaded at all; other URLs fall back to the base class
				// behaviour.
				if(url.contains("backtoapp")){
					onMyWebviewListener.mywebviewback("back");
					return true ; 
				}else{
					return super.shouldOverrideUrlLoading(view, url); 
				}
			}
		}
		
		/**
		 * Hides the WebView on every error; the navigation and refresh buttons show it again.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			webView.setVisibility(View.GONE);
			if(errorCode==-2){//网络连接异常
				MyToast.getInstance().showToast("网络连接异常！", context);
			}
		}

		@SuppressLint("ResourceAsColor") 
		@Override
		public void onPageFinished(WebView view, String url) {
			// After each finished page, the button images show whether history allows going back
			// or forward.
			if (webView.canGoBack()) {
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
	        } else {
	        	gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
	        }
			if (webView.canGoForward()) {
				forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
	        } else {
	        	forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
	        } 
			super.onPageFinished(view, url);
		}
	}
	class MyWebChromeClient extends WebChromeClient{
	
		/**
		 * Allow, deny and cancel each answer the callback once, with retain false, so the choice
		 * is not remembered for that origin.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// 询问用户网站是否可以获取本地地理位置,执行判断能否获取地理位置回调
			new AlertDialog.Builder(context)
					.setMessage(origin + " 请求获取您的位置信息")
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
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// For example, 40 shows the bar at 40 and 100 hides it; without the bottom bar it
			// always stays hidden.
			if(myshowbottom){
				nowProgress  = newProgress;
				if(nowProgress==100){
					webviewProgress .setVisibility(View.GONE);
				}else{
					if(webviewProgress .getVisibility() == View.GONE)
				             webviewProgress .setVisibility(View.VISIBLE);
				        webviewProgress .setProgress(nowProgress );
				}
			}else{
				webviewProgress .setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Returning false leaves JavaScript alerts to the WebView's default handling.
			return false;
		}
	}
	public interface OnMyWebviewListener {
		void mywebviewback(String str);
	}
}
