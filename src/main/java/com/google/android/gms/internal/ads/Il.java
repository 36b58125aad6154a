/*
 * Immutable holder of ad-request values given to its constructor, exposed through the
 * AdRequestParams getters. d() returns the child-directed treatment value, f() the family flag,
 * g() the testing flag and h() the keywords.
 */
package com.google.android.gms.internal.ads;

import adrequest.AdRequestParams;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public final class Il implements AdRequestParams {
    private final Date birthday;
    private final boolean isDesignedForFamilies;
    private final boolean isTesting;
    /**
     * A raw Set kept as the reference passed in; h() returns that same reference, so changes made
     * through it are seen here.
     */
    private final Set keywords;
    private final Location location;
    /**
     * Stored and returned as the plain int given, with no range check.
     */
    private final int taggedForChildDirectedTreatment;
    private final int gender;

    @Override
    public final int d() {
        return taggedForChildDirectedTreatment;
    }

    @Override
    public final boolean f() {
        return isDesignedForFamilies;
    }

    @Override
    public final boolean g() {
        return isTesting;
    }

    @Override
    public final Set h() {
        return keywords;
    }

    public Il(Date birthday, int gender, Set keywords, Location location, boolean isTesting, int taggedForChildDirectedTreatment, boolean isDesignedForFamilies, int extraValue, String extraText) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.location = location;
        this.isTesting = isTesting;
        this.taggedForChildDirectedTreatment = taggedForChildDirectedTreatment;
        this.isDesignedForFamilies = isDesignedForFamilies;
    }
}
