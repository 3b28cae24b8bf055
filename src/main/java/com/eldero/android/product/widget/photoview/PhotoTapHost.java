/*
 * Turns single taps on an ImageView into callbacks. The host installs itself as the view's touch
 * listener and feeds every touch event to a GestureDetector. On a confirmed single tap it maps the
 * drawable's bounds through the image matrix and the padding to find where the picture sits in the
 * view. A tap inside that rectangle is reported as fractions of the picture's width and height.
 * Any other tap goes to onOutsidePhotoTap, and so does any tap while no drawable with a positive
 * size is set.
 */
package com.eldero.android.product.widget.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片点击处理：单击落在图片上时报告点击位置（相对图片宽高的 0~1 比例），落在图片外时报告图片外点击
 */
public class PhotoTapHost extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final ImageView imageView;
    private final GestureDetector detector;
    private PhotoTapListener listener;

    public PhotoTapHost(ImageView imageView) {
        this.imageView = imageView;
        detector = new GestureDetector(imageView.getContext(), this);
        // This replaces any touch listener the view already had.
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event makes onTouch return true, so the view keeps receiving the
        // gesture and taps can be confirmed.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (listener == null) {
            return false;
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(e.getX(), e.getY())) {
            // Example: with a drawn rect whose left is 10 and width is 200, a tap at x 110 gives
            // 0.5.
            listener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
        } else {
            listener.onOutsidePhotoTap();
        }
        return true;
    }

    /**
     * 图片在控件中的显示区域，没有图片时为 null
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    public interface PhotoTapListener {
        /**
         * 点击图片
         *
         * @param view 图片控件
         * @param x    点击处距图片左边的比例
         * @param y    点击处距图片上边的比例
         */
        void onPhotoTap(View view, float x, float y);

        /**
         * 点击图片以外的区域
         */
        void onOutsidePhotoTap();
    }
}
