// Stand-in for the maker's complat library (not published): EncryptUtils, MD5 hex through xUtils.
package com.eldero.android.complat.utils;

import org.xutils.common.util.MD5;

public class EncryptUtils {

    /** 32 位小写十六进制 MD5。 */
    public static String md5(String text) {
        return MD5.md5(text);
    }

    public static String encrypt(String text) {
        return md5(text);
    }
}
