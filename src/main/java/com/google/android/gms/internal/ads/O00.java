/*
 * Implements Ey0 by building a new k20 on every b() call. Each call pulls a default source, an
 * alternate source, a list and a ScheduledExecutorService from four injected providers. It picks
 * one of the two sources and reads a timeout from ClientSettings under the key ff.ac.
 */
package com.google.android.gms.internal.ads;

import adsclient.ClientSettings;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class O00 implements Ey0 {
    private final Vy0 defaultSourceProvider;
    private final Vy0 alternateSourceProvider;
    private final Vy0 testIdsProvider;

    private final Vy0 schedulerProvider;

    @Override
    public final Object b() {

        // Both sources are obtained before the choice is made, so every provider is queried on
        // every call.
        OZ defaultSource = ((QZ) defaultSourceProvider).b();

        j00 alternateSource = (j00) alternateSourceProvider.b();

        List testIds = (List) testIdsProvider.b();

        k20 result;
        ScheduledExecutorService executorService = (ScheduledExecutorService) schedulerProvider.b();
        // An entry "54" in the list selects the alternate source.
        if (testIds.contains("54")) {
            We timestampKey = ff.ac;
            // The setting is read as an Integer and widened to long. Both branches read the same
            // key, so only the chosen source differs between them.
            long timeout = (long) ((Integer) ClientSettings.instance().get(timestampKey)).intValue();
            result = new k20(alternateSource, timeout, executorService);
        } else {
            We timestampKey = ff.ac;
            long timeout = (long) ((Integer) ClientSettings.instance().get(timestampKey)).intValue();
            result = new k20(defaultSource, timeout, executorService);
        }

        return result;
    }

    public O00(Vy0 defaultSourceProvider, Vy0 alternateSourceProvider, Vy0 testIdsProvider, Vy0 schedulerProvider) {
        this.defaultSourceProvider = defaultSourceProvider;
        this.alternateSourceProvider = alternateSourceProvider;
        this.testIdsProvider = testIdsProvider;
        this.schedulerProvider = schedulerProvider;
    }
}
