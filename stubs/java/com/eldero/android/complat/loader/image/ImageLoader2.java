// Stand-in for the maker's complat library (not published): ImageLoader2 under its second package name, the image request builder ImageLoadBuilder.
package com.eldero.android.complat.loader.image;

public class ImageLoader2 extends com.eldero.android.complat.image.loader.ImageLoadBuilder {
}
