/*
 * Renames this app's intent extras to the keys that WebviewActivity reads, and does so before the
 * parent's onCreate runs.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.content.Intent;
import android.os.Bundle;

import com.eldero.android.jssdklib.intent.WebviewActivity;

/**
 * 带标题栏的网页（可调用JSSDK插件）：extras webviewurl、cordovawebviewtitle、isgoback（1为返回键直接关闭）
 */
public class TitleWebview extends WebviewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.putExtra("URL", intent.getStringExtra("webviewurl"));
		intent.putExtra("TITLE", intent.getStringExtra("cordovawebviewtitle"));
		// isgoback is read as an int extra that defaults to 0 and is passed on as text, so 1
		// becomes "1"; a string sent under that key reads as 0.
		intent.putExtra("ISGOBACK", String.valueOf(intent.getIntExtra("isgoback", 0)));
		super.onCreate(savedInstanceState);
	}
}
