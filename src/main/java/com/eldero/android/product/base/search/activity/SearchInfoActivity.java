/*
 * Activity that only hosts the search fragment in its main frame. It passes the launching intent's
 * "bundle" extra through as the fragment's arguments.
 */
package com.eldero.android.product.base.search.activity;

import android.os.Bundle;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.search.fragment.SearchInfoFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 搜索页面：承载SearchInfoFragment，extra "bundle"作为其参数
 */
@ContentView(R.layout.slidingmenu_frame_center)
public class SearchInfoActivity extends BaseActivity {

	@Override
	public void initWidget() {
		SearchInfoFragment fragment = new SearchInfoFragment();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		fragment.setArguments(bundle);
		// Adds the fragment only when the frame is empty, so repeated calls do not stack a second
		// copy.
		if (getSupportFragmentManager().findFragmentById(R.id.main_fram) == null)
			getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
	}
}
