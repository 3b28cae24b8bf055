/*
 * Lays a menu container underneath a full-size content container and slides the content right by
 * openOffset pixels to reveal the menu. setOffset is the one place that clamps openOffset to the
 * range 0 to menu width and moves both children, and drags, animations and layout all go through
 * it. onInterceptTouchEvent decides whether a horizontal drag starts; onTouchEvent then follows
 * the finger. On release it chooses open or closed from fling velocity or the halfway point and
 * animates there with smoothTo. Drags start only in LEFT mode.
 */
package com.eldero.android.platform.thirdgit.slidingMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单(behind)在下，内容(above)在上；打开时内容向右移出，留出behindOffset宽度
 */
public class SlidingMenu extends ViewGroup {

	/** 菜单在左侧 */
	public static final int LEFT = 0;
	/** 触摸模式：0 仅从左边缘拖出；1 全屏可拖；2 不可拖 */
	private static final int TOUCHMODE_MARGIN = 0;
	private static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	/**
	 * Pixels of content still visible when the menu is fully open. The menu width is the view
	 * width minus this value.
	 */
	private int behindOffset;
	private int secondaryOffset;
	/**
	 * Fraction of the remaining closing distance by which the menu lags. With 0.33 and a 600 px
	 * menu, a closed menu sits 198 px left of its open position.
	 */
	private float behindScrollScale = 0.33f;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean slidingEnabled = true;
	/** 内容当前右移的距离：0为关闭，getMenuWidth()为打开 */
	private int openOffset = 0;
	private boolean dragging = false;
	/**
	 * Set on ACTION_DOWN when the touch point could start a drag. dragging becomes true only after
	 * horizontal movement passes touchSlop.
	 */
	private boolean maybeDrag = false;
	/**
	 * downX and downY mark where the gesture began. lastX is the previous move position and is
	 * used for the delta of each event.
	 */
	private float downX, downY, lastX;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	/**
	 * Width of the left-edge strip that can start a drag in margin mode: 48 dp in pixels.
	 */
	private final int marginWidth;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(above);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 菜单打开后内容仍露出的宽度
	 */
	public void setBehindOffsetRes(int resID) {
		behindOffset = getResources().getDimensionPixelSize(resID);
		requestLayout();
	}

	/**
	 * 右侧菜单打开后内容露出的宽度（右侧菜单模式下使用）
	 */
	public void setSecondaryMenuOffsetRes(int resID) {
		secondaryOffset = getResources().getDimensionPixelSize(resID);
	}

	/**
	 * 菜单随内容移动的比例：0菜单不动，1与内容同步
	 */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setShadowWidthRes(int resID) {
		shadowWidth = getResources().getDimensionPixelSize(resID);
		invalidate();
	}

	public void setShadowDrawable(int resID) {
		shadowDrawable = getResources().getDrawable(resID);
		invalidate();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	private int getMenuWidth() {
		// Clamped at 0, so a behindOffset wider than the view never yields a negative menu width.
		return Math.max(0, getWidth() - behindOffset);
	}

	private boolean isMenuShowing() {
		return openOffset > 0;
	}

	public void showMenu() {
		smoothTo(getMenuWidth());
	}

	public void showContent() {
		smoothTo(0);
	}

	private void smoothTo(final int target) {
		// With no width yet there is nothing to animate, so the offset is applied at once.
		if (getWidth() == 0) {
			setOffset(target);
			return;
		}
		final int start = openOffset;
		final long startTime = System.currentTimeMillis();
		final int duration = 250;
		post(new Runnable() {
			@Override
			public void run() {
				// Progress from 0 to 1, measured in wall-clock time over 250 ms. It is capped at 1
				// so that the last frame lands exactly on the target.
				float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
				// Ease-out curve: at t = 0.5 the eased value is 0.75, so the motion is fast at
				// first and slows near the end.
				float eased = 1 - (1 - t) * (1 - t);
				setOffset((int) (start + (target - start) * eased));
				if (t < 1f) {
					// Re-posted on each animation frame until t reaches 1.
					postOnAnimation(this);
				}
			}
		});
	}

	private void setOffset(int offset) {
		// Clamps to the range 0 to menu width. For example, with a 600 px menu an offset of 650
		// becomes 600 and -20 becomes 0.
		openOffset = Math.max(0, Math.min(offset, getMenuWidth()));
		above.setTranslationX(openOffset);
		int menuWidth = getMenuWidth();
		// When closed (offset 0) the menu is shifted left by menuWidth * behindScrollScale. When
		// fully open it is shifted by 0, so the menu slides in more slowly than the content.
		behind.setTranslationX(-(menuWidth - openOffset) * behindScrollScale);
		// The menu is hidden whenever it is fully covered, so it does not draw under closed
		// content.
		behind.setVisibility(openOffset > 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The menu is measured only as wide as the strip the content uncovers when fully open.
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		above.layout(0, 0, r - l, b - t);
		behind.layout(0, 0, behind.getMeasuredWidth(), b - t);
		// Re-snaps after each layout to fully open or fully closed at the current width. Any
		// partial offset from an unfinished drag or animation is dropped.
		setOffset(openOffset > 0 ? getMenuWidth() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 内容左边缘的阴影
		if (shadowDrawable != null && shadowWidth > 0 && openOffset > 0) {
			// The shadow sits in this view's coordinates, just left of the content's left edge,
			// which is at x = openOffset.
			shadowDrawable.setBounds(openOffset - shadowWidth, 0, openOffset, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	private boolean canStartDrag(float x) {
		// A drag can start only when sliding is enabled and the mode is LEFT.
		if (!slidingEnabled || mode != LEFT) {
			return false;
		}
		if (isMenuShowing()) {
			// While the menu is open, only a touch on the visible strip of content can start a
			// drag.
			return x >= openOffset;
		}
		// While closed, full-screen mode accepts any x and margin mode accepts only x within
		// marginWidth. Any other mode value accepts none.
		return touchModeAbove == TOUCHMODE_FULLSCREEN || (touchModeAbove == TOUCHMODE_MARGIN && x <= marginWidth);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			maybeDrag = canStartDrag(downX);
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (maybeDrag) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				// Intercepts only once horizontal travel exceeds touchSlop and is larger than
				// vertical travel, so vertical scrolling inside the content keeps working.
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					dragging = true;
					// lastX is reset to the intercept point, so the first delta in onTouchEvent is
					// measured from here rather than from the down position.
					lastX = ev.getX();
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// 菜单打开时点击内容区域关闭菜单
			if (isMenuShowing() && ev.getX() >= openOffset) {
				showContent();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Created lazily for each gesture and recycled on up or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			maybeDrag = canStartDrag(downX);
			// Returning false for a down that cannot start a drag means no further events of that
			// gesture are delivered here.
			return maybeDrag;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && maybeDrag && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Moves by the delta since the previous event; setOffset clamps the result.
				setOffset(openOffset + (int) (ev.getX() - lastX));
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// Velocity in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity();
				// Opens on a rightward fling faster than 1000 px/s, or on a slower release past
				// half the menu width. With a 600 px menu, releasing at 320 px with vx 200 opens
				// it, and a leftward fling at -1500 closes it from any position.
				if (vx > 1000 || (vx > -1000 && openOffset > getMenuWidth() / 2)) {
					showMenu();
				} else {
					showContent();
				}
			} else if (isMenuShowing() && ev.getX() >= openOffset) {
				showContent();
			}
			dragging = false;
			maybeDrag = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		// Every event that reaches this point is reported as consumed.
		return true;
	}
}
