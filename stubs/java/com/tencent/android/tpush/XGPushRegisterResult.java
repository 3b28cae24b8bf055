// Stand-in for Tencent XG push (not served on Maven Central): the outcome of a registration (the app's receivers read nothing from it).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
