/*
 * Holds the splash reply: a flag, the gray mode switch, a login type and the list of splash
 * images, all read-only.
 */
package com.eldero.android.product.component.splash;

import java.util.List;

/**
 * 闪屏接口 interfaces/splash.do 的返回数据
 */
public class SplashEntity {

    /**
     * graytype is a primitive int, so it defaults to 0, which means gray mode is off, when the
     * reply omits it.
     */
    private String flag;
    // 1 开启置灰模式
    private int graytype;
    private String logintype;
    private List<PicsBean> pics;

    public String getFlag() {
        return flag;
    }

    public int getGraytype() {
        return graytype;
    }

    public String getLogintype() {
        return logintype;
    }

    public List<PicsBean> getPics() {
        return pics;
    }
}
