package com.google.android.gms.internal.ads;

/** Part of the ads SDK stand-in: the default source of native ads. */
public final class OZ {
}
