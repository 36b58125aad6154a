package com.google.android.gms.internal.ads;

import adrequest.AdRequestParams;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public final class Il implements AdRequestParams {
    private final Date a;
    private final boolean g;
    private final boolean d;
    private final Set c;
    private final Location e;
    private final int f;
    private final int b;

    /**
     * The getters map by field, not by letter: d() returns the child-directed value, f() the
     * families flag and g() the testing flag.
     */
    @Override
    public final int d() {
        return f;
    }

    @Override
    public final boolean f() {
        return g;
    }

    @Override
    public final boolean g() {
        return d;
    }

    @Override
    public final Set h() {
        return c;
    }

    /**
     * extraValue and extraText are not stored. Birthday, gender and location are stored, but no
     * getter here returns them.
     */
    public Il(Date birthday, int gender, Set keywords, Location location, boolean isTesting, int taggedForChildDirectedTreatment, boolean isDesignedForFamilies, int extraValue, String extraText) {
        a = birthday;
        b = gender;
        c = keywords;
        this.e = location;
        d = isTesting;
        f = taggedForChildDirectedTreatment;
        g = isDesignedForFamilies;
    }
}
