package com.android.billingclient.api;

/** Part of the billing client stand-in (see BillingClient): a null check of an argument. */
public final class e_2 {
    public static Object a(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
