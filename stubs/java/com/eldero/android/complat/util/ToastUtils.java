// Stand-in for the maker's complat library (not published): ToastUtils under its second package name, the same class as utils.ToastUtils.
package com.eldero.android.complat.util;

public class ToastUtils extends com.eldero.android.complat.utils.ToastUtils {
}
