/*
 * Progress bar that draws its percentage as grey text just past the filled part. setProgress
 * computes the percent and label before handing the value to ProgressBar. onDraw then places the
 * label using that stored percent.
 */
package com.eldero.android.platform.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.text.DecimalFormat;

public class CustomProgressBar extends ProgressBar {
 
	Paint mPaint;
    String text;
    double percent;
    
    
    public CustomProgressBar(Context context) {
        super(context);
        initText();
    }
 
    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }
 
    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }
 
    @Override
    public synchronized void setProgress(int progress) {
        
        // Runs before super.setProgress, so the label and percent are already updated for the next
        // onDraw.
        setText(progress);
    
        super.setProgress(progress);
    }
 
    // 在进度条上绘制百分比文字
    @SuppressLint("DrawAllocation")
	@Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Rect rect = new Rect();
		this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Example: width 400 and percent 50 give x = 0.5 * 400 + 15 = 215.
        int x = (int)(this.percent / 100.0 * getWidth() + 15);//15为根据字体长短加的一个补偿
        // Text bounds are measured from the baseline, so centerY is usually negative and
        // subtracting it centers the text vertically. For example, height 40 and bounds -20..0
        // give y = 20 + 10 = 30.
        int y = getHeight()/2 - rect.centerY();
        canvas.drawText(this.text, x, y, this.mPaint);
    }
 
    /**
     * initial text paint
     */
    private void initText(){
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.GRAY);
        // Text size is in pixels, so it does not scale with screen density.
        this.mPaint.setTextSize(26);
    }
 
    /**
     * set text for progressBar
     * 
     * @param progress 进度值
     */
    private void setText(int progress){
        DecimalFormat decimalFormat=new DecimalFormat("#0.0");
        this.percent = progress * 100.0 / getMax();
        String p = decimalFormat.format(this.percent);
        // For example, 37 of max 200 gives 18.5 and "18.5%". 50 of 100 gives "50.0", which loses
        // ".0" to become "50%".
        this.text = p.replace(".0","") + "%";
    }
 
}
