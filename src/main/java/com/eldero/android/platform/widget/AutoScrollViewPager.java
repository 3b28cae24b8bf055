/*
 * A ViewPager that advances itself on a timer and can wrap at the ends while being dragged.
 * scrollTask runs on the main looper, moves one page and reposts itself after interval. That chain
 * continues until stopAutoScroll or detachment removes it. A touch down pauses a running chain and
 * sets isStoppedByTouch, and the matching up or cancel restarts it, so a pager stopped by code
 * stays stopped.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：按interval翻到下一页，到最后一页回到第一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

	/** 边界滑动方式：1 在首尾页继续滑动时循环到另一端 */
	private static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = 3000;
	/**
	 * 0 leaves the edges alone. Only SLIDE_BORDER_MODE_CYCLE enables wrapping during a drag.
	 */
	private int slideBorderMode = 0;
	private boolean isAutoScroll = false;
	private boolean isStoppedByTouch = false;
	private float downX;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// interval is read on every repost, so setInterval takes effect from the next page
			// turn.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing the task first keeps repeated starts from running two chains at once.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter, or with zero or one page, the tick does nothing but the chain keeps
		// running.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			// After the last page the pager jumps to page 0 without animation. With three pages
			// the order is 0, 1, 2, 0.
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			if (isAutoScroll) {
				isStoppedByTouch = true;
				stopAutoScroll();
			}
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
			isStoppedByTouch = false;
			startAutoScroll();
		}
		// In cycle mode, a rightward drag on the first page jumps to the last page, and a leftward
		// drag on the last page jumps to the first, measured from downX. The event still reaches
		// the ViewPager afterwards.
		if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && action == MotionEvent.ACTION_MOVE && getAdapter() != null) {
			int count = getAdapter().getCount();
			int current = getCurrentItem();
			if (count > 1 && current == 0 && ev.getX() > downX) {
				setCurrentItem(count - 1, false);
			} else if (count > 1 && current == count - 1 && ev.getX() < downX) {
				setCurrentItem(0, false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the pending task is removed. isAutoScroll keeps its value.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
