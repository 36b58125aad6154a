package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play Billing client, whose Play service can't be had here. It connects
 * at once (a client that has been ended answers SERVICE_DISCONNECTED), lists no purchases and
 * answers every purchase flow unpaid, as when the buyer leaves it without paying. Only a test's
 * own call to {@link #ownForTest} makes a product owned: then the queries list it and its
 * purchase flow completes. Answers arrive on the main thread, as Play's do.
 */
public final class BillingClient {
    static final int SERVICE_DISCONNECTED = -1;
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;
    private boolean ended;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only: the product counts as bought by this user from now on.
     */
    public static void ownForTest(String sku, String productType) {
        owned.put(sku, new Purchase(sku, productType, "token-" + sku));
    }

    /**
     * For tests only: forgets every owned product.
     */
    public static void resetForTest() {
        owned.clear();
    }

    /**
     * The context is ignored here; Play Billing's newBuilder needs it to bind to Play's billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** isReady */
    public boolean d() {
        return connected;
    }

    /** endConnection */
    public void c() {
        connected = false;
        ended = true;
    }

    public void startConnection(BillingClientStateListener listener) {
        // a client that has been ended can't connect again: a new one has to be built
        connected = !ended;
        BillingResult result = ended ? new BillingResult(SERVICE_DISCONNECTED, "client was ended") : new BillingResult(OK, "");
        mainHandler.post(() -> listener.onBillingSetupFinished(result));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (purchase.productType.equals(params.productType)) {
                purchases.add(purchase);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(OK, ""), purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        // Every requested SKU gets details here, while Play's service answers only for products
        // set up for the app.
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown and the activity is ignored here; Play Billing opens its
        // purchase flow over that activity.
        Purchase purchase = owned.get(params.skuDetails.a());
        Log.i("BillingClient", "purchase flow for " + params.skuDetails.a() + (purchase == null ? ": not paid" : ": paid"));
        if (purchase == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(USER_CANCELED, "not paid"), null));
        } else {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(OK, ""), purchases));
        }
        return new BillingResult(OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = ownedByToken(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        BillingResult result = purchase == null ? new BillingResult(ITEM_NOT_OWNED, "not owned") : new BillingResult(OK, "");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = ownedByToken(params.purchaseToken);
        if (purchase != null) {
            owned.remove(purchase.sku);
        }
        BillingResult result = purchase == null ? new BillingResult(ITEM_NOT_OWNED, "not owned") : new BillingResult(OK, "");
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    private static Purchase ownedByToken(String purchaseToken) {
        for (Purchase purchase : owned.values()) {
            if (purchase.d().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /** setListener */
        public Builder c(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** enablePendingPurchases */
        public Builder b(PendingPurchasesParams params) {
            // The params are ignored here, and the build below succeeds with no listener or
            // pending purchases set; Play Billing's build throws in either case.
            return this;
        }

        /** build */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(BillingResult billingResult, String purchaseToken);
    }
}
