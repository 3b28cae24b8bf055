// Stand-in for the maker's complat library (not published): NetworkUtils under its second package name, the same class as utils.NetworkUtils.
package com.eldero.android.complat.util;

public class NetworkUtils extends com.eldero.android.complat.utils.NetworkUtils {
}
