/*
 * Event bus over a serialized PublishSubject. post wraps a code, type and payload in a LoginEvent;
 * observe filters LoginEvent objects by code and type, using 0 as the code when none is given.
 * Subscribers get only events posted after they subscribe.
 */
package com.eldero.android.product.input;

import io.reactivex.Observable;

/**
 * 模拟EventBus
 */

public class RxBus {

    private static volatile RxBus instance;
    private final io.reactivex.subjects.Subject<Object> bus;

    private RxBus() {
        // toSerialized lets post be called from several threads without overlapping onNext calls.
        bus = io.reactivex.subjects.PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public <T> void post(String type, T content) {
        post(0, type, content);
    }

    public <T> void post(int code, String type, T content) {
        LoginEvent<T> event = new LoginEvent();
        event.code = code;
        event.type = type;
        event.content = content;
        postEvent(event);
    }

    public void postEvent(LoginEvent<?> event) {
        bus.onNext(event);
    }

    public <T> Observable<T> observeType(Class<T> clazz) {
        return bus.ofType(clazz);
    }

    public Observable<LoginEvent> observe(String type) {
        return observe(0, type);
    }

    public Observable<LoginEvent> observe(final int code, final String type) {
        return observeType(LoginEvent.class)
                .filter(event -> matchesEvent(code, type, event));
    }

    private static boolean matchesEvent(int code, String type, LoginEvent event) throws Exception {
        // Both must match: an event from post("push", true) reaches observe("push") but not
        // observe(1, "push").
        return event.code == code && event.type.equals(type);
    }
}
