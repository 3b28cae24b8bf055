/*
 * Hosts a left sliding drawer around a main content area. onCreate drops any saved fragment state,
 * and initView sets the center and drawer layouts, configures the SlidingMenu and puts fragments
 * into menu_fram and main_fram. switchContent closes the drawer and swaps the main fragment.
 * onPause starts AppStatusService, while onResume and onDestroy stop it, so the service runs only
 * while this screen is paused.
 */
package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.slidingMenu.SlidingMenu;
import com.eldero.android.platform.thirdgit.slidingMenu.app.SlidingFragmentActivity;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.fragment.ProductHomeFragment;
import com.eldero.android.product.base.AppStatusService;
import com.umeng.analytics.MobclickAgent;

public  class SlideMenuActivity extends SlidingFragmentActivity {

	public SlidingMenu slidingMenu;//活动抽屉
	protected Fragment myFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Clearing the support fragment state before super.onCreate keeps the FragmentManager from
        // restoring old fragments on top of the fresh ones initView adds. It must happen before
        // the super call to take effect.
        if (savedInstanceState != null) {//清除保存的Fragment状态，防止Fragment重复加载
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        // Title removal must come before setContentView, which initView calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaseActivity.context = SlideMenuActivity.this;
        initView(savedInstanceState);
	}
	/**
	 * 初始化抽屉效果View
	 *
	 */
	public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.slidingmenu_frame_center);
        // The behind view is the drawer and holds the menu_fram container that the left fragment
        // is placed into.
        setBehindContentView(R.layout.slidingmenu_frame_left);
 
        /****左右滑动菜单  ****/
        slidingMenu = getSlidingMenu();
		slidingMenu.setSlidingEnabled(true);
        // The left offset sets how much of the main content stays visible when the drawer is open;
        // the right offset applies only if a secondary menu is used.
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);//设置抽出后的偏移尺寸
        slidingMenu.setSecondaryMenuOffsetRes(R.dimen.slidingmenu_right_offset);//右抽屉偏移尺寸
        slidingMenu.setBehindScrollScale(0.0f);/*设置滑动渐变效果*/
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);/*设置阴影效果-宽度为阴影的宽度*/
        slidingMenu.setTouchModeAbove(0);//触摸模式
        slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow_left);//设置阴影的bitmap
        slidingMenu.setMode(SlidingMenu.LEFT);//设置左抽屉滑动


        //init FM
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_fram, initLeftFragment())
                .commit();
        // The main area always starts with a new ProductHomeFragment, replacing whatever main_fram
        // held.
        myFragment = (Fragment) new ProductHomeFragment();
        if (myFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fram, myFragment)
                    .commit();
        }

	}
	
	/**
	 * Supplies the fragment initView puts in menu_fram; this version returns null.
	 */
	public Fragment initLeftFragment() {
	    return null;
	  }
	public Fragment initCenterFragment() {
		return new SlideMainFragment();
	  }
	public Fragment initRightFragment() {
	    return null;
	  }

	public void switchContent(Fragment fragment) {
	    // The drawer is closed first, then myFragment is set to the new fragment that the
	    // transaction places in main_fram.
	    getSlidingMenu().showContent();

	    myFragment = fragment;
		getSupportFragmentManager()
		    .beginTransaction()
		    .replace(R.id.main_fram, myFragment)
		    .commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are paired so the analytics session covers exactly
		// the time this screen is visible.
		MobclickAgent.onResume(this);
		//监听应用是否在后台
		Intent appStatusServiceIntent = new Intent();
		appStatusServiceIntent.putExtra("pageName", this.getComponentName().getPackageName());
		appStatusServiceIntent.putExtra("className", this.getComponentName().getClassName());
		appStatusServiceIntent.setClass(this, AppStatusService.class);
		// stopService matches the service by component, so the extras here do not change which
		// service is stopped.
		stopService(appStatusServiceIntent);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		//监听应用是否在后台
		Intent appStatusServiceIntent = new Intent();
		appStatusServiceIntent.putExtra("pageName", this.getComponentName().getPackageName());
		appStatusServiceIntent.putExtra("className", this.getComponentName().getClassName());
		appStatusServiceIntent.setClass(this, AppStatusService.class);
		// Passes this activity's package and class names to the service as it starts.
		startService(appStatusServiceIntent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent AppStatusServiceIntent = new Intent();
		AppStatusServiceIntent.setClass(this, AppStatusService.class);
		// Stops the service on destroy as well, using a bare intent.
		stopService(AppStatusServiceIntent);
	}
}
