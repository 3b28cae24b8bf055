/*
 * Adapts the banner library's image loading to ImageLoader2: displayImage casts the view to
 * ImageView, and loadImage loads either a resource id or a string path, using one default drawable
 * as both placeholder and error image.
 */
package com.eldero.android.product.input;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.product.R;
import com.youth.banner.loader.ImageLoader;

/**
 * banner图片加载
 */

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        // Integer paths load as resource ids; every other path is cast to String, so any other
        // type throws ClassCastException.
        if (path instanceof Integer) {
            new ImageLoader2().setImageView(imageView).load((Integer) path).placeholder(R.drawable.general_default_imagebg2_1)
                    .error(R.drawable.general_default_imagebg2_1).show();
        } else {
            new ImageLoader2().setImageView(imageView).load((String) path).placeholder(R.drawable.general_default_imagebg2_1)
                    .error(R.drawable.general_default_imagebg2_1).show();
        }
    }
}
