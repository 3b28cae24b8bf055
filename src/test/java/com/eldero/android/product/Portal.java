package com.eldero.android.product;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in portal server, reached through the app's one setting, a wait
 * for answers that come back from the io thread to the main looper, and a view finder.
 */
public final class Portal {

    private static PortalServer server;

    private Portal() {
    }

    /** Starts the stand-in server once per sandbox and points every request of the app at it. */
    public static PortalServer start() throws IOException {
        if (server == null) {
            server = PortalServer.start(0);
        }
        System.setProperty("portal.server", server.getBaseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the portal's answer");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view of the given type in the tree, depth first; null when there is none. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
