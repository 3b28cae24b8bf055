// Stand-in for the maker's complat library (not published): DensityUtils under its second package name, the same class as utils.DensityUtils.
package com.eldero.android.complat.util;

public class DensityUtils extends com.eldero.android.complat.utils.DensityUtils {
}
