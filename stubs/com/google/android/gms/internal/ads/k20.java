package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledExecutorService;

/** Part of the ads SDK stand-in: a source of native ads given up on after a timeout. */
public final class k20 {
    public final Object source;
    public final long timeoutMillis;
    public final ScheduledExecutorService executor;

    k20(Object source, long timeoutMillis, ScheduledExecutorService executor) {
        this.source = source;
        this.timeoutMillis = timeoutMillis;
        this.executor = executor;
    }
}
