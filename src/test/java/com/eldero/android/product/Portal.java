package com.eldero.android.product;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in portal server, reached through the app's one setting, and a wait
 * for answers that come back from the io thread to the main looper.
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
}
