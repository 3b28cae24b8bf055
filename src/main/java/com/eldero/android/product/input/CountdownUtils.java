/*
 * Counts down once per second, delivered on the main thread: countdown(3) emits 3, 2, 1, 0
 * starting immediately, then completes; a negative time is clamped to 0 and emits a single 0.
 */
package com.eldero.android.product.input;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 计时
 */

public class CountdownUtils {

    public static Observable<Integer> countdown(int time) {
        if (time < 0) time = 0;
        final int countTime = time;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .take(time + 1)
                .map(increaseTime -> countTime - increaseTime.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
