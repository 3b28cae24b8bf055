// Stand-in for the maker's complat library (not published): ScreenUtils under its second package name, the same class as utils.ScreenUtils.
package com.eldero.android.complat.util;

public class ScreenUtils extends com.eldero.android.complat.utils.ScreenUtils {
}
