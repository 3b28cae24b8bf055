/*
 * An AppCompatImageView that fits the whole image centred and hands its single taps to a
 * PhotoTapHost, whose listener callers set through setOnPhotoTapListener.
 */
package com.eldero.android.product.widget.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * 图片浏览控件：图片居中完整显示，单击由 PhotoTapHost 报告
 */
public class PhotoView extends AppCompatImageView {

    private final PhotoTapHost tapHost;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        tapHost = new PhotoTapHost(this);
    }

    public void setOnPhotoTapListener(PhotoTapHost.PhotoTapListener listener) {
        tapHost.setOnPhotoTapListener(listener);
    }
}
