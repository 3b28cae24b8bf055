// Stand-in for the maker's complat library (not published): ImageLoadBuilder, an image request builder over Glide 4.
package com.eldero.android.complat.image.loader;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.image.ImageUtils;

/**
 * 用法：new ImageLoadBuilder().into(imageView).load(url).placeholder(res).error(res).show()。
 * setImageView/target、setUrl/url、setPlaceholder、setErrorImage、setCircle 是同一设置的别名，load() 与 show() 相同。
 * ImageUtils.grayMode 开启时图片以灰度显示。
 */
public class ImageLoadBuilder {

    private ImageView imageView;
    private Object model;
    private final RequestOptions options = new RequestOptions();

    public ImageLoadBuilder into(ImageView view) {
        imageView = view;
        return this;
    }

    public ImageLoadBuilder setImageView(ImageView view) {
        return into(view);
    }

    public ImageLoadBuilder target(ImageView view) {
        return into(view);
    }

    public ImageLoadBuilder load(String url) {
        model = url;
        return this;
    }

    /** 本地资源图片。 */
    public ImageLoadBuilder load(Integer resId) {
        model = resId;
        return this;
    }

    public ImageLoadBuilder setUrl(String url) {
        return load(url);
    }

    public ImageLoadBuilder url(String url) {
        return load(url);
    }

    public ImageLoadBuilder placeholder(int resId) {
        options.placeholder(resId);
        return this;
    }

    public ImageLoadBuilder setPlaceholder(int resId) {
        return placeholder(resId);
    }

    public ImageLoadBuilder error(int resId) {
        options.error(resId);
        return this;
    }

    public ImageLoadBuilder setErrorImage(int resId) {
        return error(resId);
    }

    /** true 时裁成圆形。 */
    public ImageLoadBuilder circle(boolean circle) {
        if (circle) {
            options.circleCrop();
        }
        return this;
    }

    public ImageLoadBuilder setCircle(boolean circle) {
        return circle(circle);
    }

    /** 默认设置：居中裁剪填满控件。 */
    public ImageLoadBuilder applyDefaults() {
        options.centerCrop();
        return this;
    }

    public void show() {
        Glide.with(imageView).load(model).apply(options).into(imageView);
        if (ImageUtils.grayMode) {
            ColorMatrix gray = new ColorMatrix();
            gray.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(gray));
        }
    }

    public void load() {
        show();
    }
}
