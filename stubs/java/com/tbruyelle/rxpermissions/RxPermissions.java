// Stand-in for RxPermissions 1 (not served on Maven Central): runtime permissions as RxJava 1 observables.
package com.tbruyelle.rxpermissions;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import rx.Emitter;
import rx.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once: true when every permission is granted. Subscribe on the main thread. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> RxPermissionsFragment.get(activity).request(permissions, granted -> {
            emitter.onNext(granted);
            emitter.onCompleted();
        }), Emitter.BackpressureMode.NONE);
    }
}
