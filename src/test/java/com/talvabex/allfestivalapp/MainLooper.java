package com.talvabex.allfestivalapp;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public final class MainLooper {
    /** Runs the paused main looper until the condition holds (network and image callbacks arrive there), for 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 10_000);
    }

    /** The same, for the given milliseconds at most. */
    public static void idleUntil(BooleanSupplier condition, int millis) {
        // 10_000 ms gives at most 500 rounds of idling and a 20 ms sleep; real time grows with the
        // idle work.
        for (int i = 0; i < millis / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Skips the sleep once the condition already holds.
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt fails the wait instead of being swallowed.
                    throw new AssertionError(e);
                }
            }
        }
        // Fails the test when the condition still does not hold after the last round.
        assertTrue("waited in vain", condition.getAsBoolean());
    }
}
