package com.google.android.gms.internal.ads;

/** Part of the ads SDK stand-in: a listener to the events of an ad's video. */
public interface yh {
}
