// Stand-in for the maker's complat library (not published): CacheStore under its second package name, the same class as utils.CacheStore.
package com.eldero.android.complat.util;

public class CacheStore extends com.eldero.android.complat.utils.CacheStore {
}
