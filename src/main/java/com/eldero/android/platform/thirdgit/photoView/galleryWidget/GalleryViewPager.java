/*
 * A ViewPager whose current page, set by BasePagerAdapter, may be a TouchImageView. While that
 * image is zoomed past 1x, the pager stops intercepting touches, so drags pan the image instead of
 * turning pages. TouchImageView scales itself between 1x and 3x through view scale properties and
 * pans through translation. The translation is clamped so the scaled image's edges never move
 * inside the view bounds.
 */
package com.eldero.android.platform.thirdgit.photoView.galleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片浏览的ViewPager：当前页图片放大时手指拖动交给图片平移，不翻页
 */
public class GalleryViewPager extends ViewPager {

	/** 当前页的视图，由BasePagerAdapter.setPrimaryItem设置 */
	View mCurrentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mCurrentView instanceof TouchImageView && ((TouchImageView) mCurrentView).isZoomed()) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 多指缩放时ViewPager可能取到无效的pointer
			return false;
		}
	}

	/**
	 * 双指缩放（1到3倍）、放大后单指平移的图片
	 */
	static class TouchImageView extends ImageView {

		private static final float MAX_SCALE = 3f;
		private final ScaleGestureDetector scaleDetector;
		private float scale = 1f;
		private float lastX, lastY;

		TouchImageView(Context context) {
			super(context);
			setScaleType(ScaleType.FIT_CENTER);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// Multiplies the scale by the detector's factor for this event, then clamps
					// it: 2.5 times 1.5 becomes 3.
					scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
					setScaleX(scale);
					setScaleY(scale);
					clampTranslation();
					return true;
				}
			});
		}

		boolean isZoomed() {
			// A small tolerance, so float drift just above 1 does not count as zoomed and block
			// paging.
			return scale > 1.01f;
		}

		private void clampTranslation() {
			// Scaling about the center grows each side by size times (scale minus 1) over 2. A
			// 1000 px wide view at scale 3 may shift up to 1000 px either way.
			float maxX = getWidth() * (scale - 1) / 2;
			float maxY = getHeight() * (scale - 1) / 2;
			setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX())));
			setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY())));
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			scaleDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getRawX();
				lastY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw screen coordinates are used because the view's own translation would shift
				// its local ones. A NaN after a finger lifts skips one move, so the jump to the
				// remaining finger is not applied.
				if (isZoomed() && !scaleDetector.isInProgress() && event.getPointerCount() == 1 && !Float.isNaN(lastX)) {
					setTranslationX(getTranslationX() + event.getRawX() - lastX);
					setTranslationY(getTranslationY() + event.getRawY() - lastY);
					clampTranslation();
				}
				lastX = event.getRawX();
				lastY = event.getRawY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// 有手指抬起时，下一次MOVE重新记录位置
				lastX = Float.NaN;
				break;
			}
			// Always consumes the event, so later MOVE and UP events keep reaching this view.
			return true;
		}
	}
}
