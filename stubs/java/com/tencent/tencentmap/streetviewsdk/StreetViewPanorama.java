// Stand-in for Tencent street view (not served on Maven Central): the panorama of a StreetViewPanoramaView.
package com.tencent.tencentmap.streetviewsdk;

import java.util.Locale;

public class StreetViewPanorama {

    private final StreetViewPanoramaView view;

    StreetViewPanorama(StreetViewPanoramaView view) {
        this.view = view;
    }

    /** The stand-in has no indoor scenes to guide through. */
    public void setIndoorGuidanceEnabled(boolean enabled) {
    }

    public void setPosition(double latitude, double longitude) {
        view.setText(String.format(Locale.US, "街景 %.6f, %.6f", latitude, longitude));
    }
}
