// Stand-in for RxPermissions 2 (not served on Maven Central): runtime permissions as RxJava 2 observables.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once: true when every permission is granted. Subscribe on the main thread. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> RxPermissionsFragment.get(activity).request(permissions, granted -> {
            emitter.onNext(granted);
            emitter.onComplete();
        }));
    }

    /** For each upstream item, asks for the permissions and emits whether all are granted. */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return upstream -> upstream.flatMap(trigger -> request(permissions));
    }
}
