// Stand-in for the maker's complat library (not published): ImageUtils, gray mode and the image request builder.
package com.eldero.android.complat.image;

import com.eldero.android.complat.image.loader.ImageLoadBuilder;

public class ImageUtils {

    /** 置灰模式：开启后经 ImageLoadBuilder 显示的图片都以灰度显示。 */
    public static boolean grayMode;

    public static class ImageLoader2 extends ImageLoadBuilder {
    }
}
