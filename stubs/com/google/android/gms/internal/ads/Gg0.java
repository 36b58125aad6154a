package com.google.android.gms.internal.ads;

/** Part of the ads SDK stand-in: a test on one value. */
public interface Gg0 {
    boolean b(Object value);
}
