// Stand-in for youth Banner 1.4.x (not served on Maven Central): draws one banner image into its page view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);
}
