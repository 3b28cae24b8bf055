// Stand-in for ShareSDK (not served on Maven Central): the platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /** The platform of that name, or null for one this app does not use. */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) return new QQ();
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        return null;
    }

    /** No sign-in keeps cookies here, so there are none to remove. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
