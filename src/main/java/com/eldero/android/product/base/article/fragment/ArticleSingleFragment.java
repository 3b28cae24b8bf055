/*
 * Shows one article in a WebView with a bottom bar for share, comment, favorite, font size and
 * original-text actions. onActivityCreated reads the arguments and saved preferences, builds the
 * one Handler, starts a location lookup, and then either fetches the list item by resource id or
 * goes straight to setting up views and requesting the HTML. Every asynchronous result (article
 * body, comment count, item detail, location, location timeout) comes back through that Handler
 * and updates the shared fields listEntity, contentEntity, font_size and the location strings.
 * Leaving, by button, right swipe or the host's back callback, saves the scroll position under the
 * item's info id so reopening the same item restores it.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.githang.statusbar.StatusBarCompat;
import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.model.ArticleBlf;
import com.eldero.android.product.base.article.model.ArticleEntity;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.praise.PariseBlf;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 单个页面，职责是 加载一个网页，点按响应事件主要有分享，评论，收藏，字号，阅读原文。 滑动有评论和返回事件。
 */
@ContentView(R.layout.article_single_webview)
public class ArticleSingleFragment extends BaseSimpleFragment implements
		WrapFragmentActivity.OnBackLinstener,View.OnTouchListener,GestureDetector.OnGestureListener{
	/**
	 * Index of the chosen font size: 0 large, 1 medium, 2 small, the same index the font dialog
	 * and the "font_pos" preference use.
	 */
	private int poi = 0;
	/**
	 * CSS size value that showContent substitutes into the HTML and that doZoom receives; it stays
	 * empty if the stored index is not 0, 1 or 2.
	 */
	private String font_size = "";
	private String content = "";
	private ArticleBlf contentService;
	private FavoriteBlf collectionService;
	private PariseBlf pariseService;
	/**
	 * Mirrors whether the item is in favorites, so the collect button knows whether to delete or
	 * insert.
	 */
	private boolean  isCollection = false;
	private String defaultImgPath;
	private  String imagePath;
	/**
	 * Image URLs from the list item's comma-separated imageurl; only element 0 is saved and
	 * shared.
	 */
	private String [] picUrlStrim;
	protected InfoListEntity listEntity = new InfoListEntity();
	protected ArticleEntity contentEntity = new ArticleEntity();
	/**
	 * Swipe thresholds in pixels, filled by computeXYSize before any touch can reach onFling.
	 */
	private int FLING_MIN_XDISTANCE,FLING_MIN_YDISTANCE;
	private GestureDetector mGestureDetector; // 用户滑动的监听
	private String resourceid;
	protected String tragetName;
	/**
	 * Scroll offset and info id saved by the last onBackPressed; the offset is reapplied only when
	 * that id matches the current item.
	 */
	private int webviewx=0;
	private int webviewy=0;
	private String sharepreinfoid="";
	/**
	 * Comment switch passed in by the caller, defaulting to 1; with any other value the comment
	 * button is hidden and the left swipe does nothing.
	 */
	private int iscomment=1;
	private SharedPreferences sharedPreferences;
	private Boolean issaveflowopen;
	/**
	 * Set by whichever of the timeout message 123 or the location message 456 is handled first,
	 * after which the lookup is stopped.
	 */
	public boolean islocatiion = false;
	private String locationlatitude,locationlongitude,locationcityname;
	private GetLocationUtil getLocationUtil;
	/**
	 * Receives every service callback; it must exist before GetLocationUtil and the Blf services
	 * are built, because they are all given it.
	 */
	private Handler handler;
	private Timer mTimer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: arguments and preferences first, then the Handler, then the location
		// lookup and content loading that post to it.
		super.onActivityCreated(savedInstanceState);
		StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.bottom_bg_color));
		prepareParams();
		initHandle();
		getLocation();
		judgeView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//获取评论数量
		if(StringUtil.isEmpty(resourceid)&&BaseConfig.OPEN_COMMENT&&listEntity.getIscomment()==1){
			pariseService.requestNums(listEntity.getInfoId(), listEntity.getResourceId(), 1);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the location client and timer so neither keeps posting to this fragment's Handler
		// once it is gone.
		if(null!=getLocationUtil && null!= getLocationUtil.mLocClient && getLocationUtil.mLocClient.isStarted()){
			getLocationUtil.mLocClient.stop();
		}
		if(mTimer!=null){
			mTimer.cancel();
		}
	}
	
	/**
	 * 获取参数，例如上一页传过来的数据对象，
	 */
	private void prepareParams() {
		// Arguments are optional; without them listEntity keeps its empty default instance.
		Bundle argument=getArguments();
		if(argument!=null){
			listEntity=(InfoListEntity) argument.getSerializable("listEntity");
			tragetName=argument.getString("tragetName");
			resourceid=argument.getString("resourceid");
			iscomment=argument.getInt("iscomment",1);
		}
		// Defaults to 1, the medium size, when the user has never chosen one.
		poi=(Integer) SharedPrefsUtil.get(getActivity(), "font_pos",1);
		webviewx=(Integer) SharedPrefsUtil.get(getActivity(), "webviewx",0);
		webviewy=(Integer) SharedPrefsUtil.get(getActivity(), "webviewy",0);
		sharepreinfoid=(String) SharedPrefsUtil.get(getActivity(), "webviewinfoid","");
		switch (poi) {
		case 0:
			font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
			break;
		case 1:
			font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
			break;
		case 2:
			font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
			break;
		}
		//获取用户是否只允许wifi加载图片的标志位
		sharedPreferences=getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
		issaveflowopen=sharedPreferences.getBoolean("issetting_saveflowopen", false);
	}
	
	/**
	 * Converts 40dp and 75dp to pixels; at density 2.0 this gives 80 px and 150 px.
	 */
	private void computeXYSize(){
	    FLING_MIN_XDISTANCE = Complat_DensityUtils.dip2px(getActivity(), 40);
	    FLING_MIN_YDISTANCE = Complat_DensityUtils.dip2px(getActivity(), 75);
	}

	/**
	 * Runs only once listEntity is final, since the comment button's visibility depends on its
	 * iscomment flag as well as the global switch and the caller's flag.
	 */
	private void findViewById() {
		if(BaseConfig.OPEN_COMMENT&&listEntity.getIscomment()==1&&iscomment==1) {
			commentBtn.setVisibility(View.VISIBLE);
		} else{
			commentBtn.setVisibility(View.GONE);
		}
		if(BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else{
			shareBtn.setVisibility(View.GONE);
		}
		computeXYSize();
		initWebView();
	}


	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webView.setBackgroundColor(0);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// Exposes WebViewInterfaceMethods to page scripts under the name "methods"; JavaScript is
		// enabled below.
		webView.addJavascriptInterface(new WebViewInterfaceMethods(getActivity()), "methods");
		// Routes every touch on the page through onTouch and the gesture detector built at the end
		// of this method.
		webView.setOnTouchListener(this);
		WebSettings webSettings = webView.getSettings();
	    //设置支持localstroage存储
		webSettings.setDomStorageEnabled(true); 
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		//设置不使用缓存为无缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不加载缓存
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开窗口
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Links to office documents and archives are confirmed in a dialog before being handed
			// to an outside viewer; the fast-double-click check keeps one tap from opening two
			// dialogs.
			if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") ||
					url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
				if(!ScreenOperationUtil.isFastDoubleClick()) {
					new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
							.canceledOnTouchOutside(false)
							.title(R.string.article_is_download)
							.positiveText(R.string.sure)
							.negativeText(R.string.cancle)
							.negativeColor(Color.parseColor("#444344"))
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onPositive(MaterialDialog dialog) {
									dialog.dismiss();
									Uri uri = Uri.parse(url);
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									try {
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										// No installed app can view this URL, so the download is skipped.
									}
								}

								@Override
								public void onNegative(MaterialDialog dialog) {
									dialog.dismiss();
								}
							}).show();
				}
			}else if(url.endsWith("jpg") || url.endsWith("png")){
				// Links ending in jpg or png are swallowed so tapping an inline picture does
				// nothing.
				return true;
			}else if(url.startsWith("poiLocation1:") || url.startsWith("poilocation1:")){//跳转到百度地图网页
				// 链接格式形如 poiLocation1:...(纬度,经度)
				Intent intent = new Intent();
				String str = url.toString();

				// Example: "poiLocation1:a(30.5,114.3)" splits on the comma into
				// "poiLocation1:a(30.5" and "114.3)"; the first part split on "(" gives latitude
				// "30.5", and dropping the last character of the second gives longitude "114.3".
				String[] strs = str.split(",");
				String[] strs1 = strs[0].toString().split("[(]");

				String _str2 = strs[1].toString();
				String str2 = _str2.substring(0, _str2.length()-1);
				intent.putExtra("askUrl", "http://api.map.baidu.com/marker?location="+Double.valueOf(strs1[1].toString()).doubleValue()+","+
						Double.valueOf(str2).doubleValue() + "&title=目的地&content=&output=html&src=yourComponyName|yourAppName");
				intent.setClass(getActivity(),WebViewFragmentActivity.class);
				getActivity().startActivity(intent);
			}else if(url.startsWith("poiLocation2:") || url.startsWith("poilocation2:")){//跳转到百度地图网页
				Intent intent = new Intent();
				String str = url.toString();
				
				String[] strs = str.split(",");
				String[] strs1 = strs[0].toString().split("[(]");
				
				String _str2 = strs[1].toString();
				String str2 = _str2.substring(0, _str2.length()-1);
				// The route origin is the device position from message 456; if that has not
				// arrived, the three location strings are still null and are concatenated as such.
				intent.putExtra("askUrl", "http://api.map.baidu.com/direction?origin=latlng:"+locationlatitude+","+locationlongitude+"|name:出发地&destination=latlng:"
								 +Double.valueOf(strs1[1].toString()).doubleValue()+","+Double.valueOf(str2).doubleValue()+"|name:目的地&mode=driving&region="+locationcityname
								 +"&output=html&src=yourCompanyName|yourAppName");
				intent.setClass(getActivity(),WebViewFragmentActivity.class);
				getActivity().startActivity(intent);
			}else if(url.startsWith("poiLocation3:") || url.startsWith("poilocation3:")){//跳转到百度街景
				Intent intent = new Intent();
				String str = url.toString();
				
				String[] strs = str.split(",");
				String[] strs1 = strs[0].toString().split("[(]");
				
				String _str2 = strs[1].toString();
				String str2 = _str2.substring(0, _str2.length()-1);

				// The street view screen receives the coordinates as the raw strings, not parsed
				// as doubles.
				intent.putExtra("latitude",strs1[1].toString());
				intent.putExtra("longitude",str2);
				intent.setClass(getActivity(),WebViewStreetFragmentActivity.class);
				getActivity().startActivity(intent);
			}else{//打开系统默认浏览器
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// No ActivityNotFoundException handling here, unlike the document branch.
				startActivity(intent);
			}
			// Returning true means the WebView never navigates itself; every link is handled by
			// one of the branches above.
			return true;
		}
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	super.onPageFinished(view, url);
			// The 300 ms delay lets the freshly loaded page lay out before scrolling; posting
			// through the view runs the task on the UI thread.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
				// Restores the saved offset only when the saved info id equals this item's id,
				// otherwise starts at the top.
				if(sharepreinfoid.equals(listEntity.getInfoId())){
					webView.scrollTo(webviewx, webviewy);
				}else{
					webView.scrollTo(0, 0);
				}
				}
			};
			webView.postDelayed(task,300);
	    }
		});
		// Created after setOnTouchListener but in the same method, so it exists before any touch
		// is delivered.
		mGestureDetector = new GestureDetector(getActivity(), this);
		mGestureDetector.setIsLongpressEnabled(true);
	}
	
	/**
	 * 获取经纬度信息
	 */
	private void getLocation() {
		// GetLocationUtil reports through the Handler, so initHandle must already have run.
		getLocationUtil = new GetLocationUtil(getActivity(), handler);
		getLocationUtil.mLocClient.start();
		mTimer = new Timer();
		setTimerTask();
	}
	private void setTimerTask() {
		// One-shot 5-second timeout: it posts message 123, which stops the lookup if no location
		// has arrived yet.
		mTimer.schedule(new TimerTask() {
			@Override
			
		public void run() {
				Message msg = new Message();
				msg.what = 123;
				handler.sendMessage(msg);
			}
		}, 5000);
	}

	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the two location messages leave the progress bar alone, since they are
				// unrelated to page loading.
				if (msg.what != 123 && msg.what != 456) {
					content_progressbar.setVisibility(View.GONE);
				}
				if (msg.what == ArticleBlf.CONTENT) {// 文章详情数据获取成功
					Bundle bundle = (Bundle) msg.obj;	
					// Bundle from ArticleBlf carries both the article metadata used for sharing
					// and the original link, and the HTML body.
					contentEntity = (ArticleEntity)bundle.getSerializable("contentEntity");
					content = bundle.getString("content"); 
					showContent(content);
				}else if (msg.what == PariseBlf.NUMS) {// 获取评论数量成功
					String nums=((PariseNumEntity)msg.obj).getCommentnum();
					// The badge is shown only for a non-empty, non-"0" count; otherwise it keeps
					// its layout visibility.
					if(nums!=null&&!"".equals(nums)&&!"0".equals(nums)){
						commentNumTxt.setVisibility(View.VISIBLE);
						commentNumTxt.setText(nums);
					}
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {// 获取数据失败
					webView.setVisibility(View.GONE);
					nodataLinear.setVisibility(View.VISIBLE);
				} else if (msg.what == InfoListBlf.INFO_DETAIL) {//获取详情页内容
					// Detail fetched by resourceid replaces listEntity, and only then can the
					// views and content request be set up.
					listEntity=(InfoListEntity) msg.obj;
					findViewById();
					initView();
				} else if (msg.what == 123) {
					// Whichever of 123 and 456 is handled first sets the flag and stops the client
					// and timer. Example: location arrives at 2 s, the timer is cancelled and 123
					// never comes; if the timer fires first at 5 s, a later 456 only flips the
					// flag back to false and its coordinates are dropped.
					if (islocatiion) {
						islocatiion = false;
					} else {
						islocatiion = true;
						if (null != getLocationUtil.mLocClient && getLocationUtil.mLocClient.isStarted()) {
							getLocationUtil.mLocClient.stop();
						}
						mTimer.cancel();
					}
				} else if (msg.what == 456) {
					if (islocatiion) {
						islocatiion = false;
					} else {
						islocatiion = true;
						if (null != getLocationUtil.mLocClient && getLocationUtil.mLocClient.isStarted()) {
							getLocationUtil.mLocClient.stop();
						}
						mTimer.cancel();
						
						Bundle bundle = msg.getData();				
						locationcityname = bundle.getString("addrStr", "");	
						locationlatitude = String.valueOf(bundle.getDouble("latitude"));
						locationlongitude = String.valueOf(bundle.getDouble("longitude"));
					}
				}
			};
		};
	}
	
	private void judgeView(){
		// With a resourceid the item must be fetched first and setup continues in the INFO_DETAIL
		// branch; otherwise the listEntity passed in is used directly.
		if(!StringUtil.isEmpty(resourceid)){
			new InfoListBlf(getActivity(),handler).requestInfodetail("", resourceid);
		} else {
			findViewById();
			initView();
		}
	}
	
	private void initView() {
		// All three services share the Handler, so their results arrive on the UI thread through
		// handleMessage.
		contentService = new ArticleBlf(getActivity(), handler);
		collectionService =new FavoriteBlf(getActivity(), handler);
		pariseService=new PariseBlf(getActivity(),handler);
		
		// Favorite state comes from FavoriteBlf by info id and is copied onto listEntity, which is
		// returned to the caller on back.
		isCollection=collectionService.isCollection(listEntity.getInfoId());
		listEntity.setCollection(isCollection);//给entity设置标志
		if (isCollection) {
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
		} else {
			collectBtn.setClickable(true);
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
		}
		// The HTML request is sent last, after the services and the collect button are ready for
		// its result.
		requestContent();
    }
	

	
	@Event(R.id.content_comment)
	private void content_commentClick(View view) {
		Intent commentIntent=new Intent(getActivity(),CommentListActivity.class);
		// ctype "1" is passed as the comment type along with the item's info and resource ids.
		commentIntent.putExtra("titleid",  listEntity.getInfoId());
		commentIntent.putExtra("resourceid", listEntity.getResourceId());
		commentIntent.putExtra("ctype", "1");
		startActivity(commentIntent);
	}
	
	@Event(R.id.content_share)
	private void content_shareClick(View view) {
	    // Both images are written before sharing: saveImage sets imagePath and picUrlStrim for the
	    // item's first picture, saveDefaultImage sets defaultImgPath for the fallback.
	    saveImage();
	    saveDefaultImage();
		String downUrl = contentEntity.getDownUrl();
		String titleSubText = contentEntity.getTitleSubText();
		if (downUrl == null || "".equals(downUrl))
			downUrl = "";
		if (titleSubText == null || "".equals(titleSubText)) {
			titleSubText = "";
		}
		// Shared text is the subtitle cut to fit 140 characters together with the download link.
		String text = getShareContent(titleSubText, downUrl);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(contentEntity.getTitle());
		oks.setTitleUrl(downUrl);
		oks.setText(text);
		// imagePath is set only after saveImage found a usable imageurl, and then picUrlStrim[0]
		// names the same file saveImage wrote.
		if(imagePath !=null && !"".equals(imagePath)){//有图片地址
			oks.setImagePath(imagePath+"/"+FileUtil.changeUrltoPath(picUrlStrim[0])+".png");
		}else{
			oks.setImagePath(defaultImgPath + "default.png");
		}
		oks.setUrl(downUrl);
		oks.setSilent(false);
		oks.show(getActivity());
	}
	
	
	@Event(R.id.content_collect)
	private void content_collectClick(View view) {
		// Toggles the favorite: the service row, the flag on listEntity and the button background
		// all change together.
		if (isCollection) {
			isCollection=false;
			//设置为false
			listEntity.setCollection(false);
			collectionService.deleteCollection(listEntity.getInfoId());
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
			MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_cancle), getActivity());
		} else {
			collectionService.insertCollection(listEntity);
			isCollection=true;
			listEntity.setCollection(true);
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
			MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_success), getActivity());
		}
	}
	
	@Event(R.id.content_back)
	private void content_backClick(View view) {
		onBackPressed();
	}
	
	@Event(R.id.font_set)
	private void font_setClick(View view) {
		// Re-read from preferences so the dialog preselects the last saved choice.
		poi=(Integer) SharedPrefsUtil.get(getActivity(), "font_pos",1);
		new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
				.canceledOnTouchOutside(false)
				.title("正文字号")
				.widgetColorRes(R.color.top_bg_color)
				.items(R.array.article_fontsize)
				.itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, View itemView,
							int which, CharSequence text) {
						switch (which) {
						case 0:
							poi=which;
							font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
							break;
						case 1:
							poi=which;
							font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
							break;
						case 2:
							poi=which;
							font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
							break;
						}
						// The choice is saved and applied to the open page at once through its
						// doZoom script; returning true keeps the dialog open until a button is
						// pressed.
						SharedPrefsUtil.put(getActivity(), "font_pos", poi);
						webView.loadUrl("javascript:doZoom('" + font_size+ "')");
						return true;
					}
				}).positiveText(R.string.sure)
				.negativeText(R.string.cancle)
				.negativeColor(Color.parseColor("#444344"))
				.show();
	}
	
	private void requestContent() {
		content_progressbar.setVisibility(View.VISIBLE);
		contentService.requestSingleContent(listEntity);
	}
	
	private void showContent(String content) {
		// The cache is cleared before each load, in line with the WebView's no-cache mode.
		webView.clearCache(true);
		// "outime", null or empty content is treated as a failed load and shows the no-data view
		// instead.
		if (!"outime".equals(content)&& content!=null && !"".equals(content)) {
			setFontBtn.setEnabled(true);
			oritextBtn.setEnabled(true);
			collectBtn.setEnabled(true);
			shareBtn.setEnabled(true);
			commentBtn.setEnabled(true);
			listEntity.setRead(true);
			// The HTML is assumed to carry the medium size as "size: " plus that value; each
			// occurrence is swapped for the current font_size.
			content = content.replaceAll("size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: "+ font_size);
			// Constant.SYSTEM_ARTICLEPATH serves as base URL so relative resources in the HTML
			// resolve against it.
			webView.loadDataWithBaseURL(Constant.SYSTEM_ARTICLEPATH,content, "text/html", "utf-8", "");
		} else {
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Called by the back button, the right swipe and the host's onBackPress, so every exit records
	 * the scroll position.
	 */
	public void onBackPressed() {
		//保存单个webview滑动的x、y坐标
		SharedPrefsUtil.put(getActivity(), "webviewinfoid", listEntity.getInfoId());
		SharedPrefsUtil.put(getActivity(), "webviewx", webView.getScrollX());
		SharedPrefsUtil.put(getActivity(), "webviewy", webView.getScrollY());
		if(tragetName!=null && !"".equals(tragetName)){
			Intent intent=new Intent();
			// When a target class name was passed, it is launched by component name in this app's
			// package instead of returning a result.
			intent.setComponent(new ComponentName(getActivity().getPackageName(),tragetName));
			startActivity(intent);
			getActivity().finish();
		}else{
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			// Result code 33 with "readok" and the updated listEntity lets the caller refresh read
			// and favorite marks.
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}
	
	@Event(R.id.content_oritext)
	private void content_oritextClick(View view) {
		String url = contentEntity.getUrl();
		
		// A missing or empty original link only shows a toast.
		if (url == null || url.length() <= 0 || "".equals(url)) {
			MyToast.getInstance().showToast(getResources().getString(R.string.article_no_original), getActivity());
		}else{
			Intent intent = new Intent(getActivity(), TitleWebview.class);
			intent.putExtra("webviewurl", url);
			intent.putExtra("cordovawebviewtitle", contentEntity.getTitle());
			intent.putExtra("isgoback", 1);
			startActivity(intent);
		}
	}
	
	/**
	 * Fits text plus url into 140 characters. Example: a 40-character url leaves 100; a
	 * 120-character subtitle is cut to 100, and unless it ends in 。 . or ! its last 3 characters
	 * become "...", so 97 + 3 + 40 = 140. A url of 140 characters or more leaves no room, and only
	 * the url is returned.
	 */
	private String getShareContent(String str, String url) {
		int num = Math.max(140 - url.length(), 0);
		if (str.length() > num) {
			str = str.substring(0, num);
			if(str.length() >= 3 && !str.endsWith("。") && !str.endsWith(".") && !str.endsWith("!")){
				str = str.substring(0, str.length()-3) + "...";
			}
		}
		str += url;
		return str;
	}
	
	@Override
	public void onBackPress() {
		onBackPressed();
	}
	
	/**
	 * 保存用于分享的图片
	 */
    private void saveImage(){
    	// "?" is treated like an empty image field, and then nothing is saved.
    	if(listEntity.getImageurl()!=null && !"".equals(listEntity.getImageurl())&& !"?".equals(listEntity.getImageurl())){
    		picUrlStrim = listEntity.getImageurl().split(",");
    		List<Bitmap> fids = new ArrayList<Bitmap>();
    		// Looks for the first picture in the image loader's memory cache before falling back
    		// to a download on a background thread.
    		fids = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0], ImageLoader.getInstance().getMemoryCache());
    		// Files are kept per resource and info id, e.g. resource 5 and info 12 give
    		// SYSTEM_INFOPICPATH + "res5/info12/".
    		imagePath = Constant.SYSTEM_INFOPICPATH + "res" + listEntity.getResourceId() + "/info" + listEntity.getInfoId() + "/";
    		if(fids.size()>0){
    		   BitmapUtil.saveBitmapToSDCard(fids.get(0), imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
    		}else{//若缓存没有图片，则重新下载
    			new Thread(){          
	                public void run(){
	                	BitmapUtil.savePicByBitmap(picUrlStrim[0],imagePath,FileUtil.changeUrltoPath(picUrlStrim[0]));
	                }          
	           }.start();
    		}
        }
    }
    
    private void saveDefaultImage() {
        try {
            defaultImgPath = Constant.SYSTEM_INFOPICPATH + "default/";
            File file = new File(defaultImgPath);
            // The app icon is written only when the default directory is missing; any failure is
            // ignored, leaving the share with its path anyway.
            if(!file.exists()) {
        	    Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                BitmapUtil.saveBitmapToSDCard(defaultBmp, defaultImgPath, "default");
            }
        } catch (Exception e) {
        }
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		// Left swipe: more than 40dp leftward, horizontal speed above 5 and less than 75dp
		// vertical drift opens the comments, provided the caller allowed comments.
		if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5) {
			 if (Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE&&iscomment==1){
				 commentBtn.performClick();//左滑显示评论
			 }
			} else if (e2.getX() - e1.getX() > FLING_MIN_YDISTANCE && Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE) {
			onBackPressed();//右滑返回上页
		}
		// Returning false keeps the fling from being marked as consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent e) {
		// Since onDown, onScroll and onFling return false, this usually returns false and the
		// WebView still scrolls and handles taps itself.
		return mGestureDetector.onTouchEvent(e);
	}
	
	/**
	 * 初始化布局控件
	 */
	@ViewInject(R.id.font_set)
	private Button setFontBtn;
	@ViewInject(R.id.content_oritext)
	private Button oritextBtn;
	/**
	 * Injected by xUtils from the layout; onActivityCreated runs after injection, so the views
	 * exist when setup starts.
	 */
	@ViewInject(R.id.content_webview)
	private WebView webView;
	@ViewInject(R.id.content_back)
	private Button backBtn;
	@ViewInject(R.id.content_share)
	private Button shareBtn;
	@ViewInject(R.id.content_collect)
	private Button collectBtn;
	@ViewInject(R.id.content_comment)
	private Button commentBtn;
	@ViewInject(R.id.comment_num_txt)
	private TextView commentNumTxt;
	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar content_progressbar;
	@ViewInject(R.id.content_nodata)
	private LinearLayout nodataLinear;
}
