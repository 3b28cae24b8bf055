// Stand-in for Tencent street view (not served on Maven Central): hands back a view that shows the position, then reports it loaded.
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

public class StreetViewShow {

    private static final StreetViewShow INSTANCE = new StreetViewShow();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StreetViewListener listener;

    public static StreetViewShow getInstance() {
        return INSTANCE;
    }

    public void showStreetView(Context context, GeoPoint point, int radius, final StreetViewListener listener, int yaw, int pitch) {
        this.listener = listener;
        StreetViewPanoramaView view = new StreetViewPanoramaView(context);
        view.getStreetViewPanorama().setPosition(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
        listener.onViewReturn(view);
        handler.post(() -> {
            if (this.listener == listener) listener.onLoaded();
        });
    }

    public void destory() {
        listener = null;
    }
}
