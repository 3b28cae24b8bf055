/*
 * GridView that paints a shelf bitmap behind its rows and gives every row that bitmap's height.
 * The bitmap is decoded once in the constructor. onLayout resizes the children after the normal
 * layout pass. dispatchDraw paints bitmap bands starting at the first child's top, so the shelves
 * scroll with the items, and then draws the children over them.
 */
package com.eldero.android.product.base.reader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.eldero.android.R;

public class ReaderGridViewShelf extends GridView {
	private Bitmap mItemBackground;

	public ReaderGridViewShelf(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mItemBackground = BitmapFactory.decodeResource(getResources(),
				R.drawable.reader_bookshelf);
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int childCount = getChildCount();
		int index = 0;
		while (index < childCount) {
			View itemView = getChildAt(index);
			// The new params are copied from the child's own, so only the height changes. Setting
			// them inside onLayout asks for another layout pass.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					itemView.getLayoutParams());
			layoutParams.height = this.mItemBackground.getHeight();
			itemView.setLayoutParams(layoutParams);
			index++;
		}
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int firstTop = 0;
		if (getChildCount() > 0)
			firstTop = getChildAt(0).getTop();
		int bgHeight = this.mItemBackground.getHeight();
		int bgWidth = this.mItemBackground.getWidth();
		int inTop = firstTop;
		int right = getWidth();
		int bottom = getHeight();
		// Bands start at the first visible child's top, which is negative when scrolled. For
		// example, top -40, bitmap height 200 and view height 500 give bands at -40, 160 and 360.
		while (inTop < bottom) {
			int inLeft = 0;
			while (inLeft < right) {
				drawImage(canvas, mItemBackground, 0, inTop, right,
						mItemBackground.getHeight(), 0, 0);
				inLeft += bgWidth;
			}
			inTop += bgHeight;
		}
		super.dispatchDraw(canvas);
	}
	/**
	 * Equals the row height that onLayout assigns.
	 */
	public int getCenterHeight() {
		return mItemBackground.getHeight();
	}
	
	/**
	 * Copies the w×h region starting at (bx, by) in the bitmap to a region of the same size at (x,
	 * y). Because the two rectangles are the same size, nothing is scaled.
	 */
	public static void drawImage(Canvas canvas, Bitmap blt, int x, int y, int w, int h,
			int bx, int by) {
		Rect src = new Rect();// 图片 >>原矩形
		Rect dst = new Rect();// 图片 >>目标矩形
		src.left = bx;
		src.top = by;
		src.right = bx + w;
		src.bottom = by + h;
		dst.left = x;
		dst.top = y;
		dst.right = x + w;
		dst.bottom = y + h;
		canvas.drawBitmap(blt, src, dst, null);
	}
}
