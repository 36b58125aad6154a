package com.google.android.gms.internal.ads;

/** Part of the ads SDK stand-in: the provider of the default source. */
public final class QZ implements Vy0 {
    private final OZ source;

    public QZ(OZ source) {
        this.source = source;
    }

    @Override
    public OZ b() {
        return source;
    }
}
