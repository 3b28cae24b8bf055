/*
 * Opens the titled web page in its no-title form by setting the TOP_TYOE extra to "1" before the
 * onCreate chain of TitleWebview and WebviewActivity reads the intent.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.os.Bundle;

/**
 * 不带标题栏的网页（可调用JSSDK插件）：extras webviewurl、cordovawebviewtitle、isgoback（1为返回键直接关闭）
 */
public class NoTitleWebview extends TitleWebview {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("TOP_TYOE", "1");
		super.onCreate(savedInstanceState);
	}
}
