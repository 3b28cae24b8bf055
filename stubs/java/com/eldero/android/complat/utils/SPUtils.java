// Stand-in for the maker's complat library (not published): SPUtils, the same store as CacheStore.
package com.eldero.android.complat.utils;

/** 与 CacheStore 同一个存储：选择页经 SPUtils 写入的键由 DjSearchFragment 经 CacheStore 读回。 */
public class SPUtils {

    public static CacheStore getInstance() {
        return CacheStore.getInstance();
    }
}
