// Stand-in for Tencent street view (not served on Maven Central): markers over a street view; the stand-in draws none.
package com.tencent.tencentmap.streetviewsdk.overlay;

public class ItemizedOverlay {
}
