/*
 * Plain screen showing the about layout, with a static start helper and a back control that acts
 * like the system back key.
 */
package com.eldero.android.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.product_aboutus)
public class AboutUs extends BaseActivity{

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, AboutUs.class));
	}

	@Event(2131297087)
	private void backClick(View v){
		onBackPressed();
	}

}
