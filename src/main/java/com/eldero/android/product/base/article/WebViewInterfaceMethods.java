/*
 * Exposes methods that page scripts can call through a JavaScript interface: they turn a
 * ";"-separated list of image addresses into a list, find the tapped image in it and open the
 * photo browser at that position with an optional caption and title.
 */
package com.eldero.android.product.base.article;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;

import java.util.ArrayList;

/**
 * 网页中点击图片时由js调用（window.methods），打开图片浏览
 */
public class WebViewInterfaceMethods {

	private Activity activity;

	public WebViewInterfaceMethods(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param list 页面中全部图片地址，以“;”分隔
	 */
	@JavascriptInterface
	public void getUrl(String list) {
		// Empty src and caption open the browser at the first image with no caption.
		getUrl(list, "", "");
	}

	/**
	 * @param list 页面中全部图片地址，以“;”分隔
	 * @param src 点击的图片地址
	 * @param picBrowseNeed 图片浏览显示的“摘要;标题”
	 */
	@JavascriptInterface
	public void getUrl(String list, String src, String picBrowseNeed) {
		ArrayList<String> urls = new ArrayList<String>();
		for (String url : list.split(";")) {
			// Empty pieces from doubled or trailing separators are skipped, so "a;;b;" yields two
			// addresses.
			if (!"".equals(url)) {
				urls.add(url);
			}
		}
		if (urls.size() == 0) {
			return;
		}
		// Example: list "a;b;c" with src "b" gives 1; a src not in the list gives -1, clamped to
		// 0.
		int position = Math.max(urls.indexOf(src), 0);
		String text = "";
		String title = "";
		if (picBrowseNeed != null && !"".equals(picBrowseNeed)) {
			// Limit 2 keeps later separators in the title: "summary;title;x" gives text "summary"
			// and title "title;x".
			String[] need = picBrowseNeed.split(";", 2);
			text = need[0];
			title = need.length > 1 ? need[1] : "";
		}
		PhotoBrowseActivity.startByPictures(activity, urls, title, text, position);
	}
}
