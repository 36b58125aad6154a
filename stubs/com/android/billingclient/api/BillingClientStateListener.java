package com.android.billingclient.api;

/** Part of the billing client stand-in (see BillingClient): Play's billing service can't be had here. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
