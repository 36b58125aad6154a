/*
 * Provides polling helpers for code whose Volley responses are delivered on the main looper. await
 * blocks until a condition holds, settle waits until the StandInServers request log stops growing,
 * and requestsTo counts logged requests by path.
 */
package com.draravex.androidapps.bankinterestcalculator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInServers;

/**
 * Waiting for the network: Volley answers on its own threads and delivers on the main looper.
 */
final class Network {
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds. Each round drains the looper so delivered
        // responses can change the condition.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A last drain and check, so a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until the stand-ins have had no request for a while, the start-up's among them.
     */
    static void settle() throws InterruptedException {
        int last = -1;
        // quiet counts rounds in a row without a new request; 12 × 25 ms gives 300 ms of silence.
        // After 400 rounds it returns without failing.
        for (int quiet = 0, i = 0; quiet < 12 && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            int answered = StandInServers.requests().size();
            quiet = answered == last ? quiet + 1 : 0;
            last = answered;
        }
    }

    static long requestsTo(String path) {
        // This is a substring match, so a path also counts requests whose URL only contains it.
        return StandInServers.requests().stream().filter(request -> request.contains(path)).count();
    }
}
