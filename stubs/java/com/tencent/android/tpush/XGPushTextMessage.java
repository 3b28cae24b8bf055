// Stand-in for Tencent XG push (not served on Maven Central): a text message (the app's receivers read nothing from it).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
