/*
 * Base for the screen tests, with two helpers. waitFor steps the paused main looper until an
 * asynchronous result arrives, and texts reads what a view hierarchy shows so tests can assert by
 * text.
 */
package com.star.kxhgr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.CouponServer;

/**
 * Runs the app against the server stand-in, logged out at the start of each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @BeforeClass
    public static void startServer() throws IOException {
        CouponServer.ensureStarted();
    }

    @Before
    public void loggedOut() {
        // App keeps the user in a static field that outlives one test, so otherwise a login in one
        // test would carry into the next.
        App.setUserInfo(null);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Robolectric runs main-looper work only when told to. Each round advances the looper
            // clock by 200 ms and runs what is due, including replies that other threads posted in
            // the meantime.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so one that turns true on the last round still passes.
            // The limit is wall-clock time, not looper time.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        return texts(view, false);
    }

    /** The same, with onScreen only those that the screen shows at least in part. */
    public static List<String> texts(View view, boolean onScreen) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree. With onScreen, a false getGlobalVisibleRect means
        // no part of the view is on screen.
        if (view.getVisibility() != View.VISIBLE || (onScreen && !view.getGlobalVisibleRect(new Rect()))) {
            return texts;
        }
        // A TextView's own text comes before any children, and subclasses such as EditText and
        // Button count too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), onScreen));
            }
        }
        return texts;
    }
}
