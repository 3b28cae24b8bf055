/*
 * Shows one blog entry, passed in the launching intent, as HTML in a WebView, with a font-size
 * picker and an optional share action. onCreate reads the entry, hides the unused toolbar buttons,
 * sets up the WebView, then builds the HTML through BlogBlf and loads it with the stored font
 * size. The font index kept in shared preferences under "font_pos" (0 large, 1 medium by default,
 * 2 small) is used by both the first load and the picker dialog. The picker updates the open page
 * through a JavaScript call instead of reloading it. Sharing first tries to make the entry's
 * picture exist as a PNG under imagePath, then hands the text, the last link in it and that file
 * path to OnekeyShare.
 */
package com.eldero.android.product.base.blog.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.blog.model.BlogBlf;
import com.eldero.android.product.base.blog.model.BlogEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 微博详情页面
 */
@ContentView(R.layout.article_single_webview)
public class BlogDetailActivity extends BaseActivity{
	/** 返回单击事件 */
	@ViewInject(R.id.content_back)
	protected Button backBtn;
	/** 分享事件 */
	@ViewInject(R.id.content_share)
	public Button shareBtn;
	/** 收藏事件 */
	@ViewInject(R.id.content_collect)
	public Button collectBtn;
	/** 查看原文 */
	@ViewInject(R.id.content_oritext)
	protected Button content_oritext;
	/** 评论界面 */
	@ViewInject(R.id.content_comment)
	protected Button content_comment;

	/** 内容加载 */
	@ViewInject(R.id.content_webview)
	protected WebView webView;
	/** 字体切换 */
	@ViewInject(R.id.font_set)
	protected Button setFont;

	/**
	 * Injected into the page's JavaScript under the name "methods" by initWebView.
	 */
	private WebViewInterfaceMethods webInterfaceMethods;
	// 微博条目中的信息
	private BlogEntity microBlogEntity = new BlogEntity();
	// 从微博条目中得到的内容
	private BlogBlf microBlogService;
	/**
	 * HTML built by BlogBlf for the entry; it stays empty until initView runs.
	 */
	private String content = "";
	// 字体大小
	private String font_size = "";
	// 字体大小索引
	private int poi;

	/**
	 * Folder for shared pictures; saveImage and the share click both derive the file name from the
	 * picture URL via FileUtil.changeUrltoPath, so the two must stay in step.
	 */
	String imagePath = Constant.SYSTEM_INFOPICPATH + "weibo/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the entry must be read before initView builds its HTML, and the WebView
		// must be set up before showContent loads into it.
		this.prepareParams();
		this.findView();
		this.initWebView();
		this.initView();

	}

	@Override
	public void prepareParams() {
		// Replaces the field's default instance; the result is null if the intent carries no
		// "microBlogEntity" extra.
		microBlogEntity = (BlogEntity) this.getIntent().getSerializableExtra("microBlogEntity");
	}
	/**
	 * 根据项目背景隐藏控件显示
	 */
	private void findView() {
		//隐藏收藏
		collectBtn.setVisibility(View.GONE);
		//隐藏原文查看
		content_oritext.setVisibility(View.GONE);
		//隐藏评论
		content_comment.setVisibility(View.GONE);
		//根据分享开关的配置显示分享按钮
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		//设置字体和分享在获取内容之前可点
		setFont.setEnabled(true);
		shareBtn.setEnabled(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webInterfaceMethods = new WebViewInterfaceMethods(BlogDetailActivity.this);
		// 背景透明
		webView.setBackgroundColor(0);
		// 去掉滚动轴
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// This bridge and the doZoom call from the font picker both depend on JavaScript being
		// enabled below.
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。大视图模式
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);

	}

	private void initView() {
		microBlogService = new BlogBlf(this, null);
		content = microBlogService.getWeiboContent(microBlogEntity);
		// The stored index defaults to 1 (medium) when nothing was saved; any value outside 0..2
		// hits the default branch and leaves font_size empty.
		poi = (Integer) SharedPrefsUtil.get(BlogDetailActivity.this, "font_pos", 1);
		// 获得字体大小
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
			default:
				break;

		}
		showContent(content);
	}

	/**
	 * 字体设置
	 *
	 * @param v
	 */
	@Event(R.id.font_set)
	private void font_setClick(View v) {
		poi = (Integer) SharedPrefsUtil.get(BlogDetailActivity.this, "font_pos", 1);
		// Preselects the stored index so the dialog shows the current size as checked.
		new MaterialDialog.Builder(BlogDetailActivity.this)
				.canceledOnTouchOutside(false)
				.theme(Theme.LIGHT)
				.title("正文字号")
				.widgetColorRes(R.color.top_bg_color)
				.items(R.array.article_fontsize)
				.itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
						// Indices map to sizes the same way as in initView; an index outside 0..2
						// leaves poi and font_size unchanged, but they are still saved and sent to
						// the page.
						switch (i){
							case 0:
								poi = i;
								font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
								break;
							case 1:
								poi = i;
								font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
								break;
							case 2:
								poi = i;
								font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
								break;
							default:
								break;
						}
						// Saving here makes the next initView start with the chosen size.
						SharedPrefsUtil.put(BlogDetailActivity.this, "font_pos", poi);
						// Resizes the loaded page in place through its doZoom script function, so
						// the HTML is not rebuilt.
						webView.loadUrl("javascript:doZoom('" + font_size + "')");
						return true;
					}
				})
				.positiveText(R.string.sure)
				.negativeText(R.string.cancle)
				.negativeColor(Color.parseColor("#444344"))
				.show();
	}

	/**
	 * 显示文本
	 *
	 * @param s
	 */
	private void showContent(String s) {

		// Clears the previous page, then assumes the HTML carries the medium size after "size: ".
		// replaceAll swaps every such occurrence for the chosen size; for example, with index 0
		// each "size: " plus the medium value becomes "size: " plus the large value. replaceAll
		// treats the medium value as a regular expression.
		webView.clearView();
		// 去除字体大小 回复，再更改字号
		String str = s.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
		webView.loadDataWithBaseURL("", str, "text/html", "utf-8", "");

	}

	/**
	 * 返回事件
	 *
	 * @param v
	 */
	@Event(R.id.content_back)
	private void content_backClick(View v) {
		this.finish();
	}

	/**
	 * 分享单击事件
	 *
	 * @param v
	 */
	@Event(R.id.content_share)
	private void content_shareClick(View v) {
		// Runs before the share is built so that the picture file exists where possible; see
		// saveImage.
		String weiboUrl = microBlogEntity.getWeibopic();
		// 如果图片不如内存则用网络加载
		saveImage(weiboUrl);
		// 分享标题信息
		String sharedurl = microBlogEntity.getWeibosubtext();
		String url = getNewString(sharedurl);
		if (url == null || "".equals(url)) {
			url = "";
		}
		if (sharedurl == null || "".equals(sharedurl)) {
			sharedurl = microBlogEntity.getWeibosubtext();
		}
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitleUrl(url); // 标题网址信息
		oks.setText(sharedurl); // 分享内容信息
		if (!"".equals(imagePath) && imagePath != null ){
			// Same name that saveImage writes: imagePath, then the URL mapped by
			// FileUtil.changeUrltoPath, then ".png".
			oks.setImagePath(imagePath + "/" + FileUtil.changeUrltoPath(weiboUrl) + ".png");
		}
		oks.setUrl(url); // 单击后的分享内容后的内容
		oks.setSilent(false); // 分享之后是否弹出编辑分享内容框
		oks.show(this);
	}
	/**
	 * 截取分享内容当中的链接地址
	 *
	 * @param str
	 * @return
	 */
	private String getNewString(String str) {
		Pattern p1 = Pattern.compile("http://[^ ]*");
		Matcher m1 = p1.matcher(str);
		String result = "";
		while (m1.find()) {
			String url = m1.group();
			result = url;
		}
		return result;
	}
	/**
	 * 分享当中如果图片不存在则存储图片
	 * @param imageurl
     */
	private void saveImage(final String imageurl){
		if (imageurl != null &&!"".equals(imageurl)){
			// Collects any bitmaps that the image loader's memory cache holds for this URL, across
			// cached sizes.
			final List<Bitmap> bitmapList = new ArrayList<>();
			bitmapList.clear(); // 清空list集合数据
			// 缓存中是否已存在该图片
			bitmapList.addAll(MemoryCacheUtils.findCachedBitmapsForImageUri(imageurl, ImageLoader.getInstance().getMemoryCache()));
			try {
				// Creates the folder on first use so that the PNG can be written.
				File imageFile = new File(imagePath);
				if (!imageFile.exists()) {
					imageFile.mkdirs();
				}
				File phootFile = new File(imagePath,FileUtil.changeUrltoPath(imageurl) + ".png");
				// An existing file is reused as it is, so a picture is written once per mapped URL
				// name.
				if (!phootFile.exists()){ // 判断图片是否存在，存在跳过，不存在则存储到sd卡
					// With a cached bitmap, the first one is written synchronously as PNG, and the
					// quality argument has no effect for PNG. Otherwise BitmapUtil downloads and
					// saves it on a new thread, so the file may only appear after this method
					// returns.
					if (bitmapList.size() > 0){ // 缓存中存在直接从缓存读取
						FileOutputStream fOut = new FileOutputStream(phootFile);
						try {
							bitmapList.get(0).compress(Bitmap.CompressFormat.PNG, 100, fOut);
							fOut.flush();
						} finally {
							fOut.close();
						}
					}else {
						//缓存中不存在则从网络缓存
						new Thread(){
							@Override
							public void run() {
								BitmapUtil.savePicByBitmap(imageurl, imagePath, FileUtil.changeUrltoPath(imageurl));
							}
						}.start();
					}
				}
			} catch (Exception e) {
				// Any failure is only logged; the share still proceeds, possibly without the
				// picture file.
				e.printStackTrace();
			}
		}
	}
}
