// Stand-in for ShareSDK (not served on Maven Central): a social platform; sign-in is not available, so authorize answers with onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    /** No account is ever signed in here. */
    public boolean isAuthValid() {
        return false;
    }

    /** Client (SSO) or web sign-in: neither is available here. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final PlatformActionListener l = listener;
        if (l == null) return;
        final Throwable error = new IllegalStateException(name + " sign-in is not available");
        new Handler(Looper.getMainLooper()).post(() -> l.onError(this, ACTION_AUTHORIZING, error));
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public PlatformDb getDb() {
        return db;
    }
}
