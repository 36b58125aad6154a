package com.google.android.gms.internal.ads;

/** Part of the ads SDK stand-in (the SDK's internals and its ad server can't be had here). */
public final class We {
    final String name;
    public final Object defaultValue;

    We(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
