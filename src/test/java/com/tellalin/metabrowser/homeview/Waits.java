package com.tellalin.metabrowser.homeview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while answers from the stand-in servers come in on other threads.
 */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 250 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
