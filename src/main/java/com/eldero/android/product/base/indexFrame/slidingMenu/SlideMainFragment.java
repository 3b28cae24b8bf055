/*
 * Inflates the slidingmenu_main layout without a parent and returns it as this fragment's view,
 * keeping a reference in root.
 */
package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.R;

public class SlideMainFragment extends Fragment {
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.slidingmenu_main, null);
		return root;
	}
}
