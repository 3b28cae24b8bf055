/*
 * Base for fragments that get the back key before their activity: subclasses answer onBackPressed,
 * and each instance keeps its host activity as the interface it reports to.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.product.base.column.interfaceClass.BackHandledInterface;

/**
 * 能先处理返回键的Fragment：宿主Activity实现BackHandledInterface
 */
public abstract class BackHandledFragment extends Fragment {

	protected BackHandledInterface mBackHandledInterface;

	/**
	 * 返回键：处理了返回true，否则交给Activity
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the fragment is attached, so getActivity is set; a host that does not
		// implement the interface throws ClassCastException here.
		mBackHandledInterface = (BackHandledInterface) getActivity();
	}
}
