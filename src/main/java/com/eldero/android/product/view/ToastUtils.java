package com.eldero.android.product.view;

/**
 * 短提示：showShort(String)、showShort(int)，由complat的ToastUtils显示
 */
public class ToastUtils extends com.eldero.android.complat.utils.ToastUtils {
}
