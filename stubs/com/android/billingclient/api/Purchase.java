package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** Part of the billing client stand-in (see BillingClient): Play's billing service can't be had here. */
public final class Purchase {
    final String sku;
    final String productType;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String sku, String productType, String purchaseToken) {
        this.sku = sku;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    /** getProducts */
    public List<String> b() {
        return Collections.singletonList(sku);
    }

    /** getPurchaseState: 1 is purchased */
    public int c() {
        return 1;
    }

    /** getPurchaseToken */
    public String d() {
        return purchaseToken;
    }

    /** isAcknowledged */
    public boolean f() {
        return acknowledged;
    }
}
