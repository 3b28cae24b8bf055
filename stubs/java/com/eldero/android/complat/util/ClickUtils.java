// Stand-in for the maker's complat library (not published): ClickUtils under its second package name, the same class as utils.ClickUtils.
package com.eldero.android.complat.util;

public class ClickUtils extends com.eldero.android.complat.utils.ClickUtils {
}
