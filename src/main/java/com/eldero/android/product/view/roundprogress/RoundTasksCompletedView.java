/*
 * Reuses the reader's circular progress drawing unchanged, adding only the constructor used for
 * XML inflation.
 */
package com.eldero.android.product.view.roundprogress;

import android.content.Context;
import android.util.AttributeSet;

import com.eldero.android.product.base.reader.view.ReaderTasksCompletedView;

/**
 * 启动页的圆形倒计时进度（0-100），与书架的下载进度画法相同
 */
public class RoundTasksCompletedView extends ReaderTasksCompletedView {

	public RoundTasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
