/*
 * Loads remote images into ImageViews through the xUtils image loader, and can clear image caches.
 * Each load method uses one of three fixed ImageOptions profiles. The full-size profile decodes to
 * at most 400x300 dp. The _little profile leaves the size unset, and the _Progress profile sets
 * only the failure image, crop and GIF handling. The callback overloads pass the caller's
 * CommonCallback or ProgressCallback straight to bind. The profiles are static and built once when
 * the class loads, so every call with the same profile shares them.
 */
package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.eldero.platform.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XImageUtil {

    /**
     * The dip2px values are converted to pixels for the current screen density. With RGB_565 each
     * decoded pixel takes 2 bytes and any transparency is dropped.
     */
    private static ImageOptions imageOptions = new ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(400), DensityUtil.dip2px(300)) //图片大小
            .setRadius(DensityUtil.dip2px(0))                     //ImageView圆角半径
            .setFailureDrawableId(R.drawable.general_default_imagebg)             //加载失败图片
            .setCrop(true)                                  //如果ImageView的大小不是定义为wrap_content, 不要crop.
            .setIgnoreGif(false)                             //是否忽略GIF格式的图片
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP) //设置ImageView的scaleType
            .setConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
            .build();

    /**
     * Same settings as imageOptions but with no setSize, so the decode size is left to the
     * library.
     */
    private static ImageOptions imageOptions_little = new ImageOptions.Builder()
            .setRadius(DensityUtil.dip2px(0))                     //ImageView圆角半径
            .setFailureDrawableId(R.drawable.general_default_imagebg)             //加载失败图片
            .setCrop(true)                                  //如果ImageView的大小不是定义为wrap_content, 不要crop.
            .setIgnoreGif(false)                             //是否忽略GIF格式的图片
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP) //设置ImageView的scaleType
            .setConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
            .build();

    /**
     * No scale type, radius or bitmap config is set here, so those take the library defaults.
     */
    private static ImageOptions imageOptions_Progress = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.general_default_imagebg)             //加载失败图片
            .setCrop(true)                                  //如果ImageView的大小不是定义为wrap_content, 不要crop.
            .setIgnoreGif(false)                             //是否忽略GIF格式的图片
            .build();
    /**
     * @param url 图片路径
     * @param imageView 显示图片的imageView
     */
    public static void loadNetImage(String url,ImageView imageView){
        x.image().bind(imageView, url, imageOptions);
    }

    public static void loadNetImage_little(String url,ImageView imageView){
        x.image().bind(imageView, url, imageOptions_little);
    }

    public static void loadNetImage(String url, ImageView imageView, Callback.CommonCallback<Drawable> commonCallback){
        x.image().bind(imageView, url, imageOptions, commonCallback);
    }

    public static void loadNetImage_little(String url,ImageView imageView,Callback.CommonCallback<Drawable> commonCallback){
        x.image().bind(imageView, url, imageOptions_little, commonCallback);
    }
    public static void loadNetImage_Progress(String url, ImageView imageView, Callback.ProgressCallback<Drawable> progressCallback){
        x.image().bind(imageView, url, imageOptions_Progress, progressCallback);
    }

    /**
     * Convert Drawable to Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns null for null input; any Drawable that is not a BitmapDrawable makes the cast
        // throw ClassCastException.
        return drawable != null?((BitmapDrawable)drawable).getBitmap():null;
    }
    /**
     * Removes this url's file from the Universal Image Loader disk cache, and clears the xUtils
     * image memory and disk caches used by this class's load methods.
     */
    public static void deleteCache(String url){
        // Only this one url is removed from the Universal Image Loader cache, whereas the next two
        // calls empty the whole xUtils caches, not just the entry for url.
        DiskCacheUtils.removeFromCache(url,ImageLoader.getInstance().getDiscCache());
        x.image().clearMemCache();
        x.image().clearCacheFiles();
    }
}
