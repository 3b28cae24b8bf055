// Stand-in for Tencent XG push (not served on Maven Central): a notification that was shown (the app's receivers read nothing from it).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
