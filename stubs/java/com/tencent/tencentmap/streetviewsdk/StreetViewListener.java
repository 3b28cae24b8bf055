// Stand-in for Tencent street view (not served on Maven Central): what StreetViewShow tells its caller.
package com.tencent.tencentmap.streetviewsdk;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

public interface StreetViewListener {

    /** The street view to add to the screen. */
    void onViewReturn(View view);

    ItemizedOverlay getOverlay();

    void onAuthFail();

    void onLoaded();

    void onDataError();

    void onNetError();
}
