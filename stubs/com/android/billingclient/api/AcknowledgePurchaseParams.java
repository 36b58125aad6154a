package com.android.billingclient.api;

/** Part of the billing client stand-in (see BillingClient): Play's billing service can't be had here. */
public final class AcknowledgePurchaseParams {
    String purchaseToken;

    /** newBuilder; the params are their own builder */
    public static AcknowledgePurchaseParams b() {
        return new AcknowledgePurchaseParams();
    }

    /** setPurchaseToken */
    public AcknowledgePurchaseParams b(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    /** build */
    public AcknowledgePurchaseParams a() {
        // No token check here; Play Billing's build throws without one.
        return this;
    }
}
