package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/** Part of the ads SDK stand-in: an image of an ad, with its size in pixels (-1 when unknown). */
public final class Qg {
    private final Drawable drawable;
    private final int width;
    private final int height;

    public Qg(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }

    /** height */
    public int c() {
        return height;
    }

    /** the drawable, wrapped */
    public IObjectWrapper e() {
        return ObjectWrapper.wrap(drawable);
    }

    /** width */
    public int f() {
        return width;
    }
}
