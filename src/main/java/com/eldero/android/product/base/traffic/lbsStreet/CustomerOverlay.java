package com.eldero.android.product.base.traffic.lbsStreet;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

/**
 * 街景上的标注层
 */
class CustomerOverlay extends ItemizedOverlay {
}
