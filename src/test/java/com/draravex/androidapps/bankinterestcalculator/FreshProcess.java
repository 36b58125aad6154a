/*
 * Sets each listed static field to null by reflection and resets BillingClient, so the next
 * getInstance call builds fresh state as a new process would.
 */
package com.draravex.androidapps.bankinterestcalculator;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;

/**
 * Robolectric keeps one class loader for the tests of a run, so the app's singletons would
 * outlive a test. Each test clears them, as a new process starts without them.
 */
final class FreshProcess {
    /**
     * Each row holds a class name and a static field name. A wrong name makes start throw
     * ReflectiveOperationException.
     */
    private static final String[][] SINGLETONS = {
            {"com.draravex.androidapps.common.BillingUtil", "instance"},
            {"app.lanvitec.CurrencyRateManager", "instance"},
            {"app.common.AppConfig", "instance"},
            {"app.common.AppLocalConfig", "instance"},
    };

    static void start() throws ReflectiveOperationException {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            // setAccessible lets the reflective set reach fields that are not public.
            field.setAccessible(true);
            field.set(null, null);
        }
        BillingClient.resetForTest();
    }
}
