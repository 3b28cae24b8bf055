/*
 * Builds one fixed-height row, a small spinner beside a gray label, used both as the
 * pull-to-refresh header and as the load-more footer. The row's height is fixed in pixels when it
 * is built. setVisibleHeight reveals the row by giving the outer vertical layout a negative or
 * positive top padding, so a caller can drive the reveal by passing a new pixel height on each
 * finger move.
 */
package com.eldero.android.platform.thirdgit.pullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新头部与加载更多底部共用的一行：小圆形进度条 + 提示文字
 */
public class PullStateView extends LinearLayout {

	private final LinearLayout content;
	private final ProgressBar progressBar;
	private final TextView textView;

	public PullStateView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 50 dp in pixels. For example, at density 2.0 the row is 100 px and the spinner's right
		// margin below is 20 px.
		int height = (int) (50 * context.getResources().getDisplayMetrics().density);
		content = new LinearLayout(context);
		content.setOrientation(HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = height / 5;
		content.addView(progressBar, lp);
		textView = new TextView(context);
		textView.setTextSize(14);
		textView.setTextColor(Color.GRAY);
		content.addView(textView);
		// getContentHeight reads back this explicit height, so it must stay a pixel value, not
		// WRAP_CONTENT.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 设置提示文字，progress为true时显示进度条
	 */
	public void setState(String text, boolean progress) {
		textView.setText(text);
		progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
	}

	/**
	 * 隐藏时整行高度为0
	 */
	public void setContentVisible(boolean visible) {
		content.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 内容行的高度（像素）
	 */
	public int getContentHeight() {
		return content.getLayoutParams().height;
	}

	/**
	 * 露出的高度：0为完全收起，getContentHeight()为完全展开，再往下拉时多出的部分留白
	 */
	public void setVisibleHeight(int visibleHeight) {
		// Top padding is visibleHeight minus the row height. With a 100 px row, 0 gives -100
		// (fully hidden), 100 gives 0, and 130 gives +30 px of blank space above the row.
		setPadding(0, visibleHeight - getContentHeight(), 0, 0);
	}
}
