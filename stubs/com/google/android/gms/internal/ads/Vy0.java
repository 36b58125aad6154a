package com.google.android.gms.internal.ads;

/** Part of the ads SDK stand-in: a provider of one value. */
public interface Vy0 {
    Object b();
}
