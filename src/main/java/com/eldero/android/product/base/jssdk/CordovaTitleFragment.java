/*
 * Maps this app's fragment arguments webviewurl and cordovawebviewtitle onto the URL and TITLE
 * keys of the base WebviewFragment.
 */
package com.eldero.android.product.base.jssdk;

import android.os.Bundle;

import com.eldero.android.jssdklib.intent.WebviewFragment;

/**
 * 带标题栏的网页Fragment（可调用JSSDK插件）：参数webviewurl、cordovawebviewtitle
 */
public class CordovaTitleFragment extends WebviewFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments set before the fragment is attached; with none, getArguments returns
		// null and the puts throw.
		Bundle args = getArguments();
		args.putString("URL", args.getString("webviewurl"));
		args.putString("TITLE", args.getString("cordovawebviewtitle"));
	}
}
