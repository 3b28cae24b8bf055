/*
 * Main screen built on a sliding menu, with ProductLeftFragment as the left pane and the inherited
 * myFragment used as a ProductHomeFragment whose bottom bar it hides and shows. Back presses go
 * first to the fragment registered through setSelectedFragment. Only if that fragment does not
 * consume the press does the two-press exit rule apply. On creation it tints the status bar and
 * asks CheckVersion for the latest version.
 */
package com.eldero.android.product.application.control.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.githang.statusbar.StatusBarCompat;
import com.eldero.android.R;
import com.eldero.android.product.application.control.fragment.ProductHomeFragment;
import com.eldero.android.product.application.control.fragment.ProductLeftFragment;
import com.eldero.android.product.base.column.fragment.BackHandledFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.interfaceClass.BackHandledInterface;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.versionUpdate.CheckVersion;
import com.eldero.android.product.view.ToastUtils;

public class HomeSlideActivity extends SlideMenuActivity implements BackHandledInterface {

	private BackHandledFragment mBackHandedFragment;
	private long mPressedTime = 0;
	/**
	 * Placeholder that initLeftFragment replaces.
	 */
	Fragment fragmentall = new Fragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(HomeSlideActivity.this, getResources().getColor(R.color.white));
		// 获取应用最新的版本信息
		CheckVersion.getInstance().requestNewVersion("splash", this, null);
	}

	@Override
	public Fragment initLeftFragment() {
		fragmentall = new ProductLeftFragment();
		return fragmentall;
	}

	@Override
	public void onBackPressed() {
		if (mBackHandedFragment == null
				|| !mBackHandedFragment.onBackPressed()) {
			long mNowTime = System.currentTimeMillis();// 获取本次按键时间

			// Exit needs two presses within 2000 ms: a press at 5000 ms with the last at 0 only
			// toasts and stores 5000, while a press at 6500 ms differs by 1500 and finishes.
			if((mNowTime - mPressedTime) > 2000){//比较两次按键时间差
				ToastUtils.showShort(R.string.apply_exit);
				mPressedTime = mNowTime;
			}else{//退出程序
				finish();
			}

		} else {
			// When a column fragment consumed the back press, the home bottom bar is shown again;
			// myFragment must be a ProductHomeFragment for this cast.
			if (mBackHandedFragment instanceof ColumnScrollFragmentWithSelect) {
				((ProductHomeFragment)myFragment).showHomeBottom();
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.mBackHandedFragment = selectedFragment;
	}

	@Override
	public void notifyHomeBottomHide(BackHandledFragment columnfragment){
		// Does nothing unless both the caller's fragment and myFragment are non-null;
		// notifyHomeBottomShow follows the same rule.
		if(columnfragment != null) {
			if(myFragment != null){
				((ProductHomeFragment)myFragment).HideHomeBottom();
			}
		}
	}

	@Override
	public void notifyHomeBottomShow(BackHandledFragment columnfragment){
		if(columnfragment != null) {
			if(myFragment != null){
				((ProductHomeFragment)myFragment).showHomeBottom();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
