// Stand-in for iFlytek MSC (not served on Maven Central): told when the synthesizer is ready (0) or not.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
