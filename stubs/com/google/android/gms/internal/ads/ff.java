package com.google.android.gms.internal.ads;

/** Part of the ads SDK stand-in: the settings it reads. */
public final class ff {
    /** how long a native ad source may take, in milliseconds */
    public static final We ac = new We("native_ad_source_timeout_ms", 2000);
}
