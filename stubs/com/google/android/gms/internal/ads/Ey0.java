package com.google.android.gms.internal.ads;

/** Part of the ads SDK stand-in: a provider that builds its value from other providers. */
public interface Ey0 extends Vy0 {
}
