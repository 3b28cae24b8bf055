// Stand-in for iFlytek MSC (not served on Maven Central): the speech service's start-up; the stand-in has no service to sign in to.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static final SpeechUtility UTILITY = new SpeechUtility();

    public static SpeechUtility createUtility(Context context, String params) {
        return UTILITY;
    }
}
