// Stand-in for Baidu location (not served on Maven Central): hears each fix; null when there is none.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
