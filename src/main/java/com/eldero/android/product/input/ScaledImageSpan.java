/*
 * Image span whose width can follow the drawable's bounds or a multiple of one CJK character's
 * width, and which can center the image vertically on the text line.
 */
package com.eldero.android.product.input;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ScaledImageSpan extends ImageSpan {

    private float scale = -1;

    private int width;

    private boolean useBoundsWidth = false;

    public ScaledImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (useBoundsWidth) {
            width = getDrawable().getBounds().right;
        } else {
            width = super.getSize(paint, text, start, end, fm);
        }
        // A positive scale overrides both branches above: if "子" measures 40 px and scale is 0.5,
        // the width is 20.
        if (scale > 0) {
            width = (int) (paint.measureText("子") * scale);
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        // 自定义对齐值 -100：图片相对文字垂直居中
        if (mVerticalAlignment == -100) {
            Drawable b = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // With y = 100, top = -40, bottom = 10 and a 30 px drawable whose bounds start at 0,
            // the drawable spans 70 to 100, centered in text spanning 60 to 110. save and restore
            // keep this shift from affecting later drawing.
            canvas.translate(x, y + fm.top + (fm.bottom - fm.top - (b.getBounds().bottom - b.getBounds().top)) / 2);
            b.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

}
