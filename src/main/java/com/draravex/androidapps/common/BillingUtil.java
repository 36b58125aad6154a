/*
 * Wraps a single BillingClient that connects to the billing service, runs deferred work once it is
 * connected or once existing purchases are known, and drives the donation and remove-ads
 * purchases. onCreate and onRestart store the action to run and the activity helper;
 * initBillingClient then either runs the action at once or queues it and starts a connection. On
 * successful setup, onBillingSetupFinished queries existing purchases and drains the connect
 * queue. Purchase results arrive through onPurchasesUpdated and the query callbacks, which record
 * owned purchases in purchasesBySku, consume the donation and acknowledge the subscription.
 * Subscription checks wait in pendingReadyTasks until the subscription query sets billingReady.
 */
package com.draravex.androidapps.common;

import app.common.AppActivityHost;
import app.common.AppContext;
import app.common.ResultCallback;
import app.common.StringResources;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Wraps the BillingClient, mantaining the state of queued activities
 * such as reconnection and getting of result of purchases
 */
public class BillingUtil implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Key and values of the result bundle given to purchase callbacks: startPurchase and
     * deliverError map STATUS to SUCCESS or ERROR.
     */
    public static final String STATUS = "status";
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1003;
    /**
     * Product id of the donation; every owned donation found is consumed, so it can be bought
     * again.
     */
    public static final String DONATION_099_SKU = "donation_0.99";
    public static final String CONSUME_PURCHASE = "consume_purchase";
    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * instance.
     */
    private static volatile BillingUtil instance;
    /**
     * Set once from the first AppContext passed to getInstance, and empty until then.
     */
    private static String logTag = "";
    /**
     * Actions waiting for the connection; queryExistingPurchases drains them after setup succeeds.
     */
    private final Queue pendingConnectTasks = new LinkedList();
    /**
     * Actions waiting for billingReady; processQueriedSubscriptions drains them after it has
     * recorded owned subscriptions.
     */
    private final Queue pendingReadyTasks = new LinkedList();
    AppActivityUtils activityHost;
    /**
     * Owned purchases keyed by product id, each mapped to a list. Only purchases whose c() is 1
     * are added, and a purchase listing several ids appears under each. Cleared before every
     * re-query.
     */
    HashMap purchasesBySku = new HashMap();
    /**
     * Action to run once connected; replaced by onCreate, by onRestart, and by startPurchase when
     * it must reconnect.
     */
    Runnable pendingAction;
    private BillingClient billingClient;
    /**
     * Details of the product last passed to launchBillingFlow; the retry dialog and the code-7
     * branch of onPurchasesUpdated read it.
     */
    private SkuDetails pendingSkuDetails = null;
    /**
     * Cleared whenever initBillingClient starts a connection, and set after the subscription query
     * is processed. hasSubscribed(sku, callback) answers at once only while it is true.
     */
    private volatile boolean billingReady = false;
    private AppContext billingSettings;

    private BillingUtil(AppContext bs) {
        this.billingSettings = bs;
    }

    public static void addDonationProgressView(AppActivityHost activity) {
    }

    public static void removeDonationProgressView(AppActivityHost activity) {
    }

    private static void addRemoveAdsProgressView(AppActivityHost act) {
    }

    public static void removeRemoveAdsProgressView(AppActivityHost activity) {
    }

    /**
     * The first caller's AppContext fixes the settings and the log tag; later calls ignore bs and
     * return the same instance.
     */
    public static BillingUtil getInstance(AppContext bs) {
        if (instance == null) {
            synchronized (BillingUtil.class) {
                if (instance == null) {
                    // For example, a short name "app" gives the tag "app:BillingUtil".
                    logTag = bs.getShortName() + ":BillingUtil";
                    instance = new BillingUtil(bs);
                }
            }
        }
        return instance;
    }

    /**
     * Only an AppActivityHost starts a purchase; other activities are ignored. The result bundle
     * goes to trackDonationResult.
     */
    public static void handleDonateAction(@NonNull Activity activity) {
        if (!(activity instanceof AppActivityHost)) return;
        AppActivityHost a = (AppActivityHost) activity;
        // ProductType.INAPP.name().toLowerCase() yields "inapp" as the product type.
        a.getBillingUtil().purchase(DONATION_099_SKU, ProductType.INAPP.name().toLowerCase(), (error, res) -> trackDonationResult(activity, error, (Bundle) res));
    }

    /**
     * Builds the event name from the status, for example "donation_view_item_success", or
     * "donation_view_item_null" when the bundle or its status is missing. Only SUCCESS adds the
     * progress view.
     */
    private static void trackDonationResult(Activity activity, Exception error, Bundle res) {
        String status = res == null ? null : res.getString(STATUS);
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "donation");
        bundle.putString("item_id", DONATION_099_SKU);
        bundle.putString("content_type", "purchase");
        ((AppActivityHost) activity).trackFirebase("donation_view_item_" + status, bundle);
        if (status != null && status.equals(SUCCESS)) {
            addDonationProgressView(((AppActivityHost) activity));
        }
    }

    /**
     * Starts a "remove_ads_subscription" purchase with type "subs" only for AppActivity instances.
     */
    public static void handleRemoveAds(@NonNull Activity activity) {
        if (!(activity instanceof AppActivity)) {
            return;
        }
        AppActivityHost a = (AppActivityHost) activity;
        a.getBillingUtil().purchase("remove_ads_subscription", ProductType.SUBS.name().toLowerCase(), (error, res) -> trackRemoveAdsResult(activity, error, (Bundle) res));
    }

    /**
     * Same pattern as trackDonationResult, giving event names such as
     * "remove_ads_view_item_error".
     */
    private static void trackRemoveAdsResult(Activity activity, Exception error, Bundle res) {
        String status = res == null ? null : res.getString(STATUS);
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "remove_ads");
        bundle.putString("item_id", "remove_ads_subscription");
        bundle.putString("content_type", "purchase");
        ((AppActivityHost) activity).trackFirebase("remove_ads_view_item_" + status, bundle);
        if (status != null && status.equals(SUCCESS)) {
            addRemoveAdsProgressView(((AppActivityHost) activity));
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void logPurchasedSku(String sku) {
        Log.i(logTag, "purchased SKU: " + sku);
    }

    /**
     * Runs after an already-owned donation is consumed. On success it tracks the consume and calls
     * handleDonateAction, which starts the donation purchase again now that the owned one is gone.
     * On failure it only logs and reports an exception.
     */
    private static void onDonationConsumeFinished(Activity activity, boolean success) {
        if (activity == null) return;
        if (success) {
            Log.e(logTag, "consumed purchase");
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "donation");
            bundle.putString("item_id", DONATION_099_SKU);
            bundle.putString("content_type", "purchase");
            ((AppActivityHost) activity).trackFirebase("donation_consume_purchase", bundle);
            handleDonateAction(activity);
        } else {
            Log.e(logTag, "could not consume purchase");
            ((AppActivityHost) activity).trackException(new Exception("Could not consume donation purchase"), false);
        }
    }

    /**
     * The listener gets true only when the result's b() is 0.
     */
    private static void notifyConsumeResult(ConsumeListener callback, BillingResult billingResult, String responseCode) {
        boolean success = billingResult.b() == 0;
        callback.onConsume(success);
    }

    /**
     * Package-level bridges that let BillingUtilGoogleApiCallback reach the private startPurchase
     * and initBillingClient.
     */
    static Bundle purchaseWith(BillingUtil bu, final String sku, final String type) {
        return bu.startPurchase(sku, type);
    }

    static void reconnectBilling(BillingUtil bu) {
        bu.initBillingClient();
    }

    /**
     * @deprecated Only checks the purchases recorded so far; use
     * {@link #hasSubscribed(String, ResultCallback)} to wait until the purchases have been queried.
     */
    @Deprecated
    public boolean hasSubscribed(@NonNull String sku) {
        // Reads the map as it is now, so it returns false before the purchase query has recorded
        // anything.
        List l = (List) purchasesBySku.get(sku);
        return l != null && !l.isEmpty();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        Log.i(logTag, "SetupFinished");
        // Any non-zero code ends setup without querying purchases. For -1, the client is dropped
        // and rebuilt, which starts a new connection attempt with the connect queue reset to
        // pendingAction.
        int responseCode = billingResult.b();
        if (responseCode != 0) {
            Log.e(logTag, "error in billing client setup: " + responseCode + ": " + billingResult.a());
            if (responseCode == -1) {
                billingClient = null;
                Log.i(logTag, "billing client is disconnected; init it");
                initBillingClient();
            }
            return;
        }
        // Reached only with code 0; the query also runs the queued connect tasks.
        queryExistingPurchases();
    }

    /**
     * Must run before purchase and the callbacks that use activityHost. It connects and runs
     * pendingAction once the connection is up.
     */
    public void onCreate(@NonNull Runnable pendingAction, @NonNull AppActivityUtils ctx) {
        this.pendingAction = pendingAction;
        this.activityHost = ctx;
        initBillingClient();
    }

    public void onDestroy() {
        Log.d(logTag, "ON_DESTROY");
        if (billingClient.d()) {
            Log.d(logTag, "BillingClient can only be used once -- closing connection");
            // After closing the connection a new BillingClient has to be created.
            billingClient.c();
        }
    }

    /**
     * Unlike initBillingClient, this keeps the existing connect queue and appends the action to
     * it. When d() is true, the action runs right away on the calling thread.
     */
    public void onRestart(@NonNull Runnable pendingAction, @NonNull AppActivityUtils ctx) {
        this.pendingAction = pendingAction;
        this.activityHost = ctx;
        Log.i(logTag, "onresume");
        if (billingClient == null) {
            Log.i(logTag, "onresume client null");
            initBillingClient();
        } else {
            if (!billingClient.d()) {
                Log.i(logTag, "runOnServiceConnect onresume later");
                pendingConnectTasks.offer(this.pendingAction);
                billingClient.startConnection(this);
            } else {
                Log.i(logTag, "runOnServiceConnect onresume now");
                this.pendingAction.run();
            }
        }
    }

    /**
     * Callback for when a purchase is updated
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Code 0 passes the purchases to handlePurchases, and a null list is ignored. Codes other
        // than 0, 7 and 6 are only logged.
        int responseCode = billingResult.b();
        Log.i(logTag, "received purchases updated; code: " + responseCode + "; list: " + (purchases == null ? "null" : purchases.size()));
        if (responseCode == 0) {
            if (purchases != null) {
                handlePurchases(purchases);
            }
            return;
        }
        // got item is already bought
        if (responseCode == 7) {
            // Looks up owned purchases recorded for the product of the last launched flow. Only
            // the donation is consumed, using the first recorded purchase.
            List la = (List) purchasesBySku.get(pendingSkuDetails.a());
            if (la != null) {
                Log.i(logTag, "consume the donation that is already being owned");
                if (pendingSkuDetails.a().equals(DONATION_099_SKU) && this.activityHost != null) {
                    consumeDonation(this.activityHost.getActivity(), (Purchase) la.get(0));
                }
            } else {
                Log.i(logTag, "owned item not consumable");
            }
            return;
        }

        if (responseCode == 6) {
            // A retry dialog appears only if a flow was launched earlier and a host is attached.
            // Retry relaunches the same product through retryBillingFlow.
            if (pendingSkuDetails != null && this.activityHost != null) {
                new AlertDialog.Builder(this.activityHost.getActivity())
                        .setTitle(StringResources.errorTitle)
                        .setMessage("Transaction failed. Click Retry to try again.")
                        .setPositiveButton(com.cocosw.undobar.f_2.retry, (dialog, which) -> retryBillingFlow(dialog, which))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                        .show();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Handle a finished purchase. Donation is immediately consumed.
     */
    private void handlePurchases(List purchases) {
        // Keeps the last donation and the last remove-ads purchase whose c() is 1, and records
        // every owned purchase. For example, with [donation, remove-ads with c() of 2], only the
        // donation is consumed, and the subscription is just logged and left unrecorded.
        Purchase donationPurchase = null;
        Purchase removeAdsPurchase = null;
        Iterator iterator = purchases.iterator();
        for (; iterator.hasNext(); ) {
            Purchase p = (Purchase) iterator.next();
            List l = p.b();
            if (l.contains(DONATION_099_SKU)) {
                donationPurchase = p;
            }
            if (l.contains("remove_ads_subscription")) {
                if (p.c() == 1) {
                    removeAdsPurchase = p;
                } else {
                    Log.w(logTag, "purchase state is not yet purchased: " + p.c());
                }
            }
            recordOwnedPurchase(p);
        }
        if (donationPurchase != null) {
            // The donation is consumed without a c() check, and onDonationConsumedResult moves the
            // UI update to the UI thread.
            consumeToken(donationPurchase.d(), (b) -> onDonationConsumedResult(b));
        }
        if (removeAdsPurchase != null) {
            // The acknowledge runs asynchronously; the host is told the ads were removed without
            // waiting for its result.
            acknowledgePurchase(removeAdsPurchase);
            if (this.activityHost != null) {
                removeRemoveAdsProgressView(this.activityHost.getAppActivityI());
                this.activityHost.notifyRemoveAdsBought();
            }
        }
    }

    public void consumeToken(@NonNull String token, final @NonNull ConsumeListener callback) {
        // Builds consume params from the given token; billingClient must be non-null here. The
        // result reaches the caller only as a boolean.
        ConsumeParams params = ConsumeParams.b().b(token).a();
        billingClient.consumeAsync(params, (billingResult, responseCode) -> notifyConsumeResult(callback, billingResult, responseCode));
    }

    private void processQueriedInapps(BillingResult result, List purchasesResult) {
        // Every owned donation found by the query is consumed and tracked. An exception for one
        // purchase is logged so that the purchase is still recorded and the loop goes on. This
        // callback never sets billingReady.
        Iterator iterator = purchasesResult.iterator();
        for (; iterator.hasNext(); ) {
            Purchase purchase = (Purchase) iterator.next();
            try {
                if (purchase.b().contains(DONATION_099_SKU)) {
                    Log.i(logTag, "consuming donation received in queryPurchases");
                    this.activityHost.trackEvent("donation", "onquerypurchases", "consume");
                    consumeToken(purchase.d(), (b) -> onDonationConsumedOnQuery(b));
                }
            } catch (Exception e) {
                this.activityHost.logException(e, false);
            }
            recordOwnedPurchase(purchase);
        }
    }

    private void processQueriedSubscriptions(BillingResult result, List purchasesResult) {
        for (Purchase purchase : (List<Purchase>) purchasesResult) {
            try {
                // Only remove-ads subscriptions whose f() is false are acknowledged; all owned
                // ones are recorded below.
                if (!purchase.f() && purchase.b().contains("remove_ads_subscription")) {
                    Log.i(logTag, "ack remove ads received in queryPurchases");
                    acknowledgePurchase(purchase);
                    this.activityHost.trackEvent("remove_ads", "onquerypurchases", "ack");
                }
            } catch (Exception e) {
                this.activityHost.logException(e, false);
            }
            recordOwnedPurchase(purchase);
        }

        // say that the billing service is done setup.
        this.billingReady = true;
        // Tasks run in the order they were queued; polling until the queue is empty also runs
        // tasks added while draining.
        while (!pendingReadyTasks.isEmpty()) {
            Runnable task = (Runnable) pendingReadyTasks.poll();
            if (task != null) {
                task.run();
            }
        }
    }

    private void recordOwnedPurchase(Purchase purchase) {
        Iterable<String> skus = purchase.b();
        // Purchases whose c() is not 1 are skipped, so they never count as owned.
        if (purchase.c() != 1) {
            return;
        }
        skus.forEach(sku -> addPurchaseBySku(purchase, sku));
    }

    private void queryExistingPurchases() {
        // Clears the map, then starts only the subs and inapp queries that the settings ask for.
        this.purchasesBySku.clear();
        if (this.billingSettings.hasSubscriptions()) {
            QueryPurchasesParams paramsSubs = QueryPurchasesParams.a().b("subs").a();
            this.billingClient.queryPurchasesAsync(paramsSubs, (result, purchasesResult) -> processQueriedSubscriptions(result, purchasesResult));
        }
        if (this.billingSettings.hasNonImmediatelyConsumedProducts()) {
            QueryPurchasesParams paramsInapp = QueryPurchasesParams.a().b("inapp").a();
            this.billingClient.queryPurchasesAsync(paramsInapp, (result, purchasesResult) -> processQueriedInapps(result, purchasesResult));
        }

        // The queries are asynchronous, so these connect tasks may run before any purchase is
        // recorded; checks that need the map must go through pendingReadyTasks.
        while (!pendingConnectTasks.isEmpty()) {
            Runnable r = (Runnable) pendingConnectTasks.poll();
            if (r != null) {
                r.run();
            }
        }
    }

    public void purchase(@NonNull final String sku, @NonNull final String type, final ResultCallback callback) {
        Log.i(logTag, "handling purchase: " + sku + ": " + type);
        // ensureGoogleApi reports back to BillingUtilGoogleApiCallback, which starts the purchase
        // only on a true result and otherwise prompts an update.
        activityHost.getAppActivityI().ensureGoogleApi(new BillingUtilGoogleApiCallback(this, sku, type, callback));
    }

    /**
     * Returns SUCCESS once the product query has started, not when the purchase completes;
     * launchBillingFlow shows the flow later. Without a client, or when d() is false, it returns
     * ERROR and sets pendingAction so this purchase is retried after reconnecting.
     */
    private Bundle startPurchase(@NonNull final String sku, @NonNull final String type) {
        Bundle bundle = new Bundle();
        try {
            if (billingClient == null || !billingClient.d()) {
                bundle.putString(STATUS, ERROR);
                Log.e(logTag, "billingClient is null; reiniting");
                pendingAction = () -> retryPurchase(sku, type);
                initBillingClient();
                return bundle;
            }
            final List skuList = new ArrayList();
            skuList.add(sku);
            SkuDetailsParams.Builder builder = SkuDetailsParams.c();
            // Queries exactly one id with the given type, for example ["donation_0.99"] with
            // "inapp".
            builder.b(skuList).c(type);
            billingClient.querySkuDetailsAsync(builder.a(),
                           (billingResult, skuDetailsList) -> launchBillingFlow(sku, billingResult, skuDetailsList));
            bundle.putString(STATUS, SUCCESS);
        } catch (Exception e) {
            bundle.putString(STATUS, ERROR);
            Log.e(logTag, "Exception while trying to purchase", e);
        }
        return bundle;
    }

    public void hasSubscribed(@NonNull String sku, final ResultCallback callback) {
        // answer only once the billing client is ready and the subscriptions have been queried
        if (this.billingClient != null && this.billingClient.d() && billingReady) {
            Log.i(logTag, "billing client ready; check if remove ads is bought");
            // just check if map includes the requested product
            callback.call(null, purchasesBySku.containsKey(sku));
        } else {
            Log.i(logTag, "billing client not yet ready; wait to decide on ad");
            pendingReadyTasks.add((Runnable) () -> checkSubscribedDeferred(callback, sku));
        }
    }

    private void initBillingClient() {
        Log.i(logTag, "BillingUtil: init");
        // A client is built only when none exists; onBillingSetupFinished nulls it to force a
        // rebuild.
        if (billingClient == null) {
            // recreate the billingClient
            billingClient = BillingClient.newBuilder(this.billingSettings).c(this).b(PendingPurchasesParams.c().b().a()).a();
        }

        if (!billingClient.d()) {
            // Connect to the Google Play service
            Log.i(logTag, "runOnServiceConnect later");
            // Resets the connect queue to just the current pendingAction, which drops earlier
            // entries. billingReady stays false until purchases are queried again.
            pendingConnectTasks.clear();
            pendingConnectTasks.offer(this.pendingAction);
            this.billingReady = false;
            billingClient.startConnection(this);
        } else {
            Log.i(logTag, "runOnServiceConnect now");
            this.pendingAction.run();
        }
    }

    private void consumeDonation(final Activity activity, final Purchase item) {
        // Consumes by the purchase's d() value and hands the outcome, with the activity, to
        // onDonationConsumeFinished.
        consumeToken(item.d(), (callback) -> onDonationConsumeFinished(activity, callback));
    }

    private void onDonationConsumedResult(boolean callback) {
        if (callback) {
            Log.i(logTag, "consume donation");
        } else {
            Log.i(logTag, "donation not consumed");
        }
        // Requires activityHost; the dialog update runs on the UI thread.
        this.activityHost.getActivity()
                .runOnUiThread(() -> onDonationConsumed(callback));
    }

    private void checkSubscribedDeferred(final ResultCallback callback, final String sku) {
        // Runs from pendingReadyTasks, after the subscription query; it logs every recorded id
        // before answering.
        purchasesBySku.keySet().forEach((key) -> logPurchasedSku((String) key));
        callback.call(null, purchasesBySku.containsKey(sku));
    }

    private void retryBillingFlow(DialogInterface dialog, int which) {
        // run the billing flow again for the last requested product
        BillingFlowParams flowParams = BillingFlowParams.a()
                .b(pendingSkuDetails)
                .a();
        // pendingSkuDetails is set by launchBillingFlow before any flow result can show this
        // dialog.
        billingClient.launchBillingFlow(this.activityHost.getActivity(), flowParams);
    }

    private void onDonationConsumedOnQuery(boolean b) {
        Log.i(logTag, "consumed donation received in queryPurchases: " + b);
        // Tracks 0 when the consume succeeded and 1 when it failed.
        this.activityHost.trackEventWithValue("donation", "onquerypurchases", "onconsume", b ? 0 : 1);
    }

    private void addPurchaseBySku(Purchase purchase, String sku) {
        Log.i(logTag, "purchased item: " + sku);
        // Creates the list on first use. The same purchase recorded twice appears twice, which is
        // why queryExistingPurchases clears the map first.
        List la = (List) purchasesBySku.get(sku);
        if (la == null) {
            la = new ArrayList();
        }
        la.add(purchase);
        purchasesBySku.put(sku, la);
    }

    private void onDonationConsumed(boolean consumed) {
        // Does nothing without a host; otherwise the donate dialog gets the consume outcome.
        if (this.activityHost != null) {
            removeDonationProgressView(this.activityHost.getAppActivityI());
            this.activityHost.showDonateDialog(consumed);
        }
    }

    private void retryPurchase(String sku, String type) {
        startPurchase(sku, type);
    }

    private void launchBillingFlow(String sku, BillingResult billingResult, List list) {
        // Picks the entry whose a() equals the requested id. A null list or no match returns
        // without launching a flow.
        SkuDetails skuDetails = null;
        if (list == null) return;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            SkuDetails d = (SkuDetails) iterator.next();
            if (d.a().equals(sku)) {
                skuDetails = d;
                break;
            }
        }

        if (skuDetails == null) {
            // no details were returned for the requested product
            return;
        }
        BillingFlowParams flowParams = BillingFlowParams.a()
                .b(skuDetails)
                .a();

        // Stored before launching so that onPurchasesUpdated and the retry dialog know which
        // product the flow was for.
        pendingSkuDetails = skuDetails;
        billingClient.launchBillingFlow(this.activityHost.getActivity(), flowParams);
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Acknowledges by the purchase's d() value; trackRemoveAdsAck only tracks the result and
        // makes no retry.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.b()
                        .b(
                                purchase.d())
                        .a();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, (billingResult) -> trackRemoveAdsAck(billingResult));
    }

    private void trackRemoveAdsAck(BillingResult billingResult) {
        // Without a host, it only logs. Otherwise it sends a success event, or an error event
        // carrying the non-zero code as "value".
        Log.i(logTag, "remove ads ack: code" + billingResult.b() + "; msg:" + billingResult.a());
        if (this.activityHost != null) {
            Bundle a = new Bundle();
            a.putString("item_name", "remove_ads");
            a.putString("item_id", "remove_ads_subscription");
            a.putString("content_type", "purchase");
            if (billingResult.b() == 0) {
                this.activityHost.logEvent("remove_ads_purchase_ack", a);
            } else {
                a.putInt("value", billingResult.b());
                this.activityHost.logEvent("remove_ads_purchase_ack_error", a);
            }
        }
    }

    /**
     * Receives true only when the consume returned code 0.
     */
    public interface ConsumeListener {
        void onConsume(boolean success);
    }

    /**
     * The lowercased names, "inapp" and "subs", are passed as product types.
     */
    public enum ProductType {INAPP, SUBS}

}
