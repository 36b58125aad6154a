/*
 * Each host activity delegates its lifecycle, menu and tracking calls here. onCreate must run
 * first: it fetches BillingUtil and registers loadOrRemoveAd as the callback to run once billing
 * is ready. onRestart, onDestroy and checkAdsRemoved all use that field. The ad slot depends on
 * whether the remove-ads subscription is owned: the host's ad view is either emptied and hidden,
 * or filled once with a container and a loaded ad. Every tracking call ends in
 * AppContext.trackFirebase, which drops it while tracking is off.
 */
package com.draravex.androidapps.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.ads.kh;

import app.ads.AdContainer;
import app.common.AppActivityHost;
import app.common.AppContext;
import app.common.AppSpecificUtils;
import app.common.AppUtils;
import app.common.ResultCallback;
import app.common.StringResources;

/**
 * The helper every host activity forwards to: the options menu through the app's
 * AppSpecificUtils, the billing set-up, the ad slot and tracking.
 */
public class AppActivityUtils {
    /**
     * Also treated as an Activity: getActivity casts it, so the host must be one.
     */
    private final AppActivityHost activityHost;
    private final AppSpecificUtils appSpecificUtils;
    /**
     * Null until onCreate; onRestart, onDestroy and checkAdsRemoved dereference it, so they must
     * not run before onCreate.
     */
    private BillingUtil billingUtil;

    public AppActivityUtils(AppActivityHost activityHost) {
        this.activityHost = activityHost;
        // Resolved once from the application context, so all menu and result calls of this helper
        // go to the same implementation.
        this.appSpecificUtils = AppUtils.getAppSpecificUtils(activityHost.getApplicationContext());
    }

    private AppContext getApp() {
        // Cast to AppContext, so the host's application must extend it.
        return (AppContext) activityHost.getApplication();
    }

    public Activity getActivity() {
        return (Activity) activityHost;
    }

    public AppActivityHost getAppActivityI() {
        return activityHost;
    }

    public BillingUtil getPurchaseManager() {
        return billingUtil;
    }

    public void onCreate() {
        billingUtil = BillingUtil.getInstance(getApp());
        // once billing is connected, the ad slot is filled or emptied by what was bought
        billingUtil.onCreate(this::loadOrRemoveAd, this);
    }

    public void onRestart() {
        // Registers loadOrRemoveAd again after a stop. The tests cover a restart after another
        // activity using the shared billing client was destroyed; there the ad must stay removed.
        billingUtil.onRestart(this::loadOrRemoveAd, this);
    }

    public void onDestroy() {
        billingUtil.onDestroy();
    }

    public void onStart() {
        Activity activity = getActivity();
        // Screen name is the simple class name and screen class the full name; for example,
        // MainActivity logs screen_name MainActivity.
        trackScreenView(activity.getClass().getSimpleName(), activity.getClass().getName());
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        appSpecificUtils.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    public void onCreateOptionsMenu(Menu menu) {
        appSpecificUtils.addCommmonMenuOptions(getActivity(), menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return appSpecificUtils.onOptionsItemSelected(item, getActivity());
    }

    public void addRequestPermissionResultHandler(AppActivity.PermissionResultHandler handler) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Only an AppCompatActivity host that has a support action bar is changed; any other host is
     * left as it is.
     */
    public void showHomeIcon(boolean homeAsUpEnabled) {
        if (activityHost instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activityHost).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(homeAsUpEnabled);
            }
        }
    }

    public void checkAdsRemoved(ResultCallback callback) {
        // The callback receives an error and a result; loadOrRemoveAd reads only the result.
        billingUtil.hasSubscribed(AppActivity.REMOVE_ADS_SUBSCRIPTION_SKU, callback);
    }

    /**
     * An ad shows in the host's ad view unless remove-ads is owned; a host without an ad view
     * (id 0), or one that is finishing, is left alone.
     */
    public void loadOrRemoveAd() {
        // Boolean.TRUE.equals turns a null result, as after a billing error, into false, so in
        // that case the ad is shown rather than removed.
        checkAdsRemoved((e, removed) -> showOrRemoveAd(Boolean.TRUE.equals(removed)));
    }

    public void refreshAdView() {
        loadOrRemoveAd();
    }

    public void queryPurchasesIfReady() {
        loadOrRemoveAd();
    }

    private void showOrRemoveAd(boolean adsRemoved) {
        int adViewId = activityHost.getAdViewId();
        // An id of 0 means the host has no ad slot, and a finishing activity gets no lookup, so
        // neither case gets a new ad.
        ViewGroup adView = adViewId == 0 || getActivity().isFinishing() ? null : getActivity().findViewById(adViewId);
        if (adView == null) {
            return;
        }
        // Children are cleared before hiding, so a later call with adsRemoved false starts from an
        // empty slot and loads a fresh ad.
        if (adsRemoved) {
            adView.removeAllViews();
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        // A slot that already has a child keeps it, so repeated calls from onRestart,
        // refreshAdView or queryPurchasesIfReady only change visibility and never add a second ad.
        if (adView.getChildCount() > 0) {
            return;
        }
        // The container is added before loading starts, so the ad's view lands inside it when the
        // success callback runs. The tests read the ad as the slot's first grandchild.
        AdContainer adContainer = new AdContainer(getActivity());
        adView.addView(adContainer);
        // A failed load is only logged, which leaves the slot visible with an empty container.
        new kh(getActivity(), getApp().getAdUnitId()).load(
                ad -> adContainer.addView(ad.getView()),
                (ad, message) -> Log.w("app:AppActivityUtils", "ad failed: " + message));
    }

    public void notifyRemoveAdsBought() {
        activityHost.onRemoveAdsBought();
    }

    public void showDonateDialog(boolean consumed) {
        // The flag picks the thank-you or failure message, and the OK button only dismisses the
        // dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(StringResources.donate)
                .setMessage(consumed ? "Thank you for your donation!" : "The donation could not be completed.")
                .setPositiveButton(StringResources.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void logEvent(String eventName, Bundle params) {
        getApp().trackFirebase(eventName, params);
    }

    public void logException(Exception e, boolean fatal) {
        getApp().trackException(e, fatal);
    }

    public void trackFirebaseContentView(String itemId, String itemName, String contentType, Bundle params) {
        // A given params bundle is written into and then logged, so the caller's own bundle ends
        // up holding item_id, item_name and content_type.
        Bundle bundle = params == null ? new Bundle() : params;
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putString("content_type", contentType);
        logEvent("select_content", bundle);
    }

    public void trackEvent(String eventCategory, String eventAction, String eventLabel) {
        // The category becomes the event name, and action and label become bundle entries; for
        // example, a menu category with action Share logs an event named after that category.
        logEvent(eventCategory, eventBundle(eventAction, eventLabel));
    }

    public void trackEventWithValue(String eventCategory, String eventAction, String eventLabel, int value) {
        Bundle bundle = eventBundle(eventAction, eventLabel);
        // value is added next to action and label; the tests read back 1 for a menu selection.
        bundle.putInt("value", value);
        logEvent(eventCategory, bundle);
    }

    private static Bundle eventBundle(String eventAction, String eventLabel) {
        Bundle bundle = new Bundle();
        bundle.putString("action", eventAction);
        bundle.putString("label", eventLabel);
        return bundle;
    }

    public void trackScreenView(String screenName, String screenClass) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("screen_class", screenClass);
        logEvent("screen_view", bundle);
    }

    public void trackDonation(String responseCode) {
        // Logged as the event donation, with action repurchase and the response code as label.
        trackEvent("donation", "repurchase", responseCode);
    }
}
