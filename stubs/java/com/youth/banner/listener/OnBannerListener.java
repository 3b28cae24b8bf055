// Stand-in for youth Banner 1.4.x (not served on Maven Central): the click listener, told the page position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
