package com.eldero.android.product.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eldero.android.product.R;

/**
 * 自定义圆形进度条
 */
public class RoundProgressBar extends View {
	/**
	 * Circular progress indicator: a filled disc, a ring around it, and an arc over that ring that
	 * sweeps clockwise from the top in proportion to progress. The constructor reads the colours,
	 * radius and stroke width from XML attributes once. initPaints turns them into four paints.
	 * setProgress stores a value and schedules a redraw through postInvalidate, which may be
	 * called off the UI thread.
	 */
	private Paint textPaint, backgroundPaint, fillPaint, progressPaint;
	private int centerX, centerY;
	private int progressColor, circleColor, progressBackColor;
	private float radius, outerRadius, strokeWidth, textWidth, textHeight;
	private int progress, maxProgress = 100;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
		initPaints();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundProgressBar, 0, 0);

		// Attributes are read by index into the RoundProgressBar styleable. Missing values fall
		// back to opaque red progress, 80px radius, 10px stroke, and white fill and back colour.
		progressColor = array.getColor(3, 0xFFFF0000);
		radius = array.getDimension(1, 80);
		strokeWidth = array.getDimension(4, 10);
		circleColor = array.getColor(0, 0xFFFFFFFF);
		progressBackColor = array.getColor(2, 0xFFFFFFFF);
		array.recycle();

		// A stroke is centred on its path, so placing the ring at radius + strokeWidth / 2 makes
		// it start at the disc edge. For example, radius 80 and stroke 10 give 85, covering 80 to
		// 90.
		outerRadius = radius + strokeWidth / 2;
	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(circleColor);
		fillPaint.setStyle(Paint.Style.FILL);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(progressColor);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);


		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(progressBackColor);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(strokeWidth);


		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
		// Text size is half the radius, so it scales with the circle.
		textPaint.setTextSize(radius / 2);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// textHeight is the rounded-up distance between the font's ascent and descent. onDraw uses
		// a quarter of it to shift the baseline.
		textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The centre is recomputed on every draw, so the circle stays centred after a size change.
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		canvas.drawCircle(centerX, centerY, radius, fillPaint);
		// Progress of 0 or less draws only the disc.
		if (progress > 0) {
			RectF oval = new RectF();
			// The oval is the square of side 2 * outerRadius centred on the view. For example,
			// centre (100,100) and outerRadius 85 give 15 to 185 on both axes.
			oval.left = (centerX - outerRadius);
			oval.top = (centerY - outerRadius);
			oval.right = outerRadius * 2 + (centerX - outerRadius);
			oval.bottom = outerRadius * 2 + (centerY - outerRadius);
			canvas.drawCircle(centerX, centerY, radius + strokeWidth / 2, progressPaint);
			// The sweep starts at -90 degrees, the top. Progress 25 gives 25/100 * 360 = 90
			// degrees, a clockwise quarter. The float cast stops integer division from turning
			// 25/100 into 0.
			canvas.drawArc(oval, -90, (float)progress / maxProgress * 360, false, backgroundPaint);

			String text = progress + "%";
			textWidth = textPaint.measureText(text, 0, text.length());
			canvas.drawText("", centerX - textWidth / 2, centerY + textHeight / 4, textPaint);

		}
	}

	public void setProgress(int progress) {
		// The value is stored as given, without checking it against maxProgress.
		this.progress = progress;
		postInvalidate();
	}
}
