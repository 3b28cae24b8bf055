/*
 * Holds app-wide settings as public static fields, so any class can read them, and an assignment
 * anywhere changes the value seen everywhere. Only the three request codes are final constants.
 * Colors are hex strings and font sizes are CSS-style pixel strings.
 */
package com.eldero.android.product.config;

import com.eldero.android.complat.utils.DeviceUtils;

/**
 * 应用配置项（新版本），取值与 BaseConfig 中对应的配置一致
 */
public class AppConfig {

    // 首页Activity类名
    public static String homeActivityName = "com.eldero.android.product.appproject.MainActivity";

    // 每次请求产生的列表个数
    public static int maxRetryCount = 10;
    // 轮播图每页显示的图片个数
    public static int maxItemsPerPage = 6;
    // 服务资源每页显示的个数
    public static int columnsCount = 4;
    // 头部的多个栏目默认显示的个数，之外的点开更多显示
    public static int gridSpan = 8;
    // 固定不可删除、不可拖动的栏目个数
    public static int DEFAULT_TAB_INDEX = 1;
    // 轮播间隔（毫秒）
    public static int splashDelayMillis = 4000;
    // 不可见时暂停轮播，可见时继续
    public static boolean enableCache = true;
    // 是否开启文章评论功能
    public static boolean enableLogin = true;
    // 是否开启分享功能
    public static boolean enableUpdateCheck = true;
    // 0搜索内部新闻 1网络搜索
    public static String zeroMargin = "0";

    // 文章页颜色
    public static String themeColor = "#00558E";
    public static String primaryColor = "#00558E";
    /**
     * Five channel colors indexed from 0; the first equals themeColor and primaryColor.
     */
    public static String[] channelColors = new String[]{"#00558E", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};

    // 文章页字号
    public static String fontSize12 = "12px";
    public static String fontSize14 = "14px";
    public static String fontSize16 = "16px";
    public static String fontSize17 = "17px";
    public static String fontSize20 = "20px";
    public static String fontSize22 = "22px";
    public static String fontSize24 = "24px";
    /**
     * fontSize24, fontSize24Bold and fontSize24Large all hold the same string, so picking one over
     * another changes nothing in the value itself.
     */
    public static String fontSize24Bold = "24px";
    public static String fontSize24Large = "24px";
    public static String fontSize26 = "26px";
    public static String fontSize27 = "27px";
    public static String fontSize32 = "32px";
    public static String fontSize34 = "34px";
    public static String fontSize36 = "36px";
    public static String fontSize38 = "38px";

    // 请求码：扫一扫、拍照、相册
    public static final int modeFirst = 101;
    /**
     * The codes 101, 102 and 103 are distinct, so a result callback can tell the three sources
     * apart by code alone.
     */
    public static final int modeSecond = 102;
    public static final int modeThird = 103;

    /**
     * 设备标识
     */
    public static String getDeviceId() {
        // getDeviceId and getUuid both return the same DeviceUtils.getUuid() value.
        return DeviceUtils.getUuid();
    }

    public static String getUuid() {
        return DeviceUtils.getUuid();
    }
}
