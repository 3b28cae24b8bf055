/*
 * Makes a SlidingMenu the activity's real content view. setContentView is rerouted into the menu's
 * content slot, and setBehindContentView fills its menu slot. The SlidingMenu is created in
 * onCreate, so both setters must be called after super.onCreate. Whichever setter runs first
 * attaches it, and only once.
 */
package com.eldero.android.platform.thirdgit.slidingMenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.platform.thirdgit.slidingMenu.SlidingMenu;

/**
 * 带侧滑菜单的FragmentActivity：setContentView放内容，setBehindContentView放菜单
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with a null parent, so layout params declared on the layout's root element are
		// not applied.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		attachSlidingMenu();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The given params are ignored; the content always fills the menu's content container.
		setContentView(view);
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
		attachSlidingMenu();
	}

	private void attachSlidingMenu() {
		// Both the content setter and the menu setter call this, and the check keeps the menu from
		// being attached twice.
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu);
		}
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}
}
