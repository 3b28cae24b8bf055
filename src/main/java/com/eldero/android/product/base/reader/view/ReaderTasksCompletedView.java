/*
 * Custom view that draws a circular progress ring with the percentage centred inside. setProgress
 * stores the value and requests a redraw, and onDraw rebuilds the geometry from the current size
 * on each pass.
 */
package com.eldero.android.product.base.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度（0-100），中间显示百分比
 */
public class ReaderTasksCompletedView extends View {

	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress;

	public ReaderTasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(4 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
	}

	/**
	 * The value is stored unclamped: 100 gives a full 360-degree sweep and 50 a half circle.
	 * postInvalidate allows calls from a non-UI thread.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = ringPaint.getStrokeWidth();
		// Subtracting the full stroke width keeps the ring inside the view. A 100x120 px view at
		// density 2 has stroke 8, so radius is 50 - 8 = 42.
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		ringPaint.setColor(0x66FFFFFF);
		canvas.drawCircle(cx, cy, radius, ringPaint);
		ringPaint.setColor(Color.WHITE);
		// A start angle of -90 puts zero at 12 o'clock. The sweep is 360f * progress / 100, so 25
		// gives 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
		// ascent is negative, so shifting the baseline by minus half of descent plus ascent
		// centres the text vertically on cy.
		canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
