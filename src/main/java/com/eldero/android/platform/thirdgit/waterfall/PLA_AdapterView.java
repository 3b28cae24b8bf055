/*
 * Abstract ScrollView base that stores one item click listener and forwards clicks to it through
 * performItemClick. Subclasses call performItemClick with their own view, position and id. The
 * type parameter fixes the adapter type, and setAdapter is left to subclasses.
 */
package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

/**
 * 瀑布流视图的基类：持有Adapter与列表项点击监听
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 通知点击监听，有监听时返回true
	 */
	public boolean performItemClick(View view, int position, long id) {
		// With no listener set, the click is reported as unhandled by returning false.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}
}
