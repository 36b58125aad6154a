package com.android.billingclient.api;

import java.util.List;

/** Part of the billing client stand-in (see BillingClient): Play's billing service can't be had here. */
public final class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus;

        /** setSkusList */
        public Builder b(List<String> skus) {
            this.skus = skus;
            return this;
        }

        /** setType */
        public Builder c(String type) {
            return this;
        }

        /** build */
        public SkuDetailsParams a() {
            return new SkuDetailsParams(skus);
        }
    }
}
