package com.android.billingclient.api;

/** Part of the billing client stand-in (see BillingClient): Play's billing service can't be had here. */
public final class PendingPurchasesParams {
    /** newBuilder; the params are their own builder */
    public static PendingPurchasesParams c() {
        return new PendingPurchasesParams();
    }

    /** enableOneTimeProducts */
    public PendingPurchasesParams b() {
        return this;
    }

    /** build */
    public PendingPurchasesParams a() {
        return this;
    }
}
