// Stand-in for the maker's complat library (not published): ImageLoader2, the image request builder ImageLoadBuilder.
package com.eldero.android.complat.image.loader;

public class ImageLoader2 extends ImageLoadBuilder {
}
