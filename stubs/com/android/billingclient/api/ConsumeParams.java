package com.android.billingclient.api;

/** Part of the billing client stand-in (see BillingClient): Play's billing service can't be had here. */
public final class ConsumeParams {
    String purchaseToken;

    /** newBuilder; the params are their own builder */
    public static ConsumeParams b() {
        return new ConsumeParams();
    }

    /** setPurchaseToken */
    public ConsumeParams b(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    /** build */
    public ConsumeParams a() {
        return this;
    }
}
