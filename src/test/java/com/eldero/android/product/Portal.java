package com.eldero.android.product;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

    /** Swipes the view from right to left with the finger, as a user turns a page. */
    public static void swipeLeft(View view) {
        long time = SystemClock.uptimeMillis();
        int width = view.getWidth();
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, width * (0.9f - step * 0.1f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 90, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // The host draws no frames, so the view's scroll animation is stepped frame by frame here.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            view.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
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
