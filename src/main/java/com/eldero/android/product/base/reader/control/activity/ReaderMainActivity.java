/*
 * Hosts the reader shelf screen: it sets the reader_main layout and adds a ReaderShelfFragment to
 * main_fram only on first creation, because after recreation the fragment manager restores the
 * existing fragment.
 */
package com.eldero.android.product.base.reader.control.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.R;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;

public class ReaderMainActivity extends FragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader_main);
		
		ReaderShelfFragment mShelfFragment = new ReaderShelfFragment();
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.main_fram, mShelfFragment).commit();
	}
}
