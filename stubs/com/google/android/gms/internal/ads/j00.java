package com.google.android.gms.internal.ads;

/** Part of the ads SDK stand-in: the alternate source of native ads, used in one experiment. */
public final class j00 {
}
