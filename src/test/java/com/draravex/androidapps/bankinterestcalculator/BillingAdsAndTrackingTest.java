/*
 * Robolectric tests of the main activity's billing, ad and tracking behaviour. An Analytics
 * listener records logged events by name, so a later event with the same name replaces an earlier
 * one. BillingClient.ownForTest marks a product as owned before the activity starts, and purchase
 * flows are checked through BillingClient log lines. Each test starts the activity, idles the main
 * looper, then acts through menu items.
 */
package com.draravex.androidapps.bankinterestcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

import app.analytics.Analytics;
import app.common.AppContext;
import app.common.AppLocalConfig;
import app.ui.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class BillingAdsAndTrackingTest {
    /**
     * Keyed by event name in insertion order; only the latest bundle for each name is kept.
     */
    private final Map<String, Bundle> events = new LinkedHashMap<>();
    private MainActivity activity;

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
        Analytics.create(RuntimeEnvironment.getApplication(), null, null, null, null)
                .addListener((origin, name, params, time) -> events.put(name, params));
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets queued main-thread work, such as billing and ad callbacks, finish before
        // anything is asserted.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int item) {
        shadowOf(activity).clickMenuItem(item);
        // Idled after each selection so results of the menu action are in place.
        idle();
    }

    private ViewGroup adSlot() {
        return activity.findViewById(ViewIds.adView);
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    private void assertAdShows() {
        assertTrue(adSlot().isShown());
        // The slot's first child is the ad container, and its first child is the ad, here a
        // TextView showing the ad unit.
        TextView ad = (TextView) ((ViewGroup) adSlot().getChildAt(0)).getChildAt(0);
        assertEquals("Ad: bic-main-banner", ad.getText().toString());
    }

    @Test
    public void removeAdsRunsTheSubscriptionFlowWhichIsUnpaidSoTheAdStays() {
        start();
        assertAdShows();
        // The purchase flow ends unpaid, so the ad must still show afterwards.
        select(ViewIds.menuRemoveAds);

        assertTrue(logged("BillingClient", "purchase flow for remove_ads_subscription: not paid"));
        // The view-item event names the SKU that the menu started a flow for.
        assertEquals("remove_ads_subscription", events.get("remove_ads_view_item_success").getString("item_id"));
        assertAdShows();
    }

    @Test
    public void donateRunsTheDonationFlowWhichIsUnpaid() {
        start();
        select(ViewIds.menuDonate);

        assertTrue(logged("BillingClient", "purchase flow for donation_0.99: not paid"));
        assertEquals("donation_0.99", events.get("donation_view_item_success").getString("item_id"));
        // An unpaid donation shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ownedRemoveAdsRemovesTheAdAndIsAcknowledged() {
        // Owned before start, so the purchase check done when billing connects already finds it.
        BillingClient.ownForTest("remove_ads_subscription", "subs");
        start();

        // The slot is emptied and hidden, and the purchase is acknowledged and tracked with label
        // ack.
        assertEquals(0, adSlot().getChildCount());
        assertEquals(View.GONE, adSlot().getVisibility());
        assertNotNull(events.get("remove_ads_purchase_ack"));
        assertEquals("ack", events.get("remove_ads").getString("label"));
    }

    @Test
    public void ownedRemoveAdsStaysRemovedWhenMainActivityRestartsAfterAnotherActivityIsDestroyed() {
        BillingClient.ownForTest("remove_ads_subscription", "subs");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        idle();
        // Main is stopped first so another activity can be created and destroyed on top of it, as
        // on a back stack.
        main.pause().stop();
        // the activity on top ends the shared billing client when it is destroyed
        Intent web = new Intent(activity, WebViewActivity.class).setData(Uri.parse("https://www.appsite.example/help.html"));
        Robolectric.buildActivity(WebViewActivity.class, web).setup().pause().stop().destroy();
        // The restart registers loadOrRemoveAd again, so ownership is checked anew and the ad must
        // stay removed.
        main.restart().resume();
        idle();

        assertEquals(0, adSlot().getChildCount());
        assertEquals(View.GONE, adSlot().getVisibility());
    }

    @Test
    public void ownedDonationsAreConsumedAndAPaidOneIsThanked() {
        // a donation left unconsumed by an earlier run is consumed when purchases are queried
        BillingClient.ownForTest("donation_0.99", "inapp");
        start();
        // The leftover donation is consumed at start and tracked as donation with value 0 and
        // label onconsume.
        assertEquals(0, events.get("donation").getInt("value"));
        assertEquals("onconsume", events.get("donation").getString("label"));

        // Owning it again makes the next donation flow report paid, which brings up the thank-you
        // message of showDonateDialog.
        BillingClient.ownForTest("donation_0.99", "inapp");
        select(ViewIds.menuDonate);
        assertTrue(logged("BillingClient", "purchase flow for donation_0.99: paid"));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(thanks.isShowing());
        assertEquals("Thank you for your donation!", shadowOf(thanks).getMessage().toString());
        // Owning a donation does not remove ads.
        assertAdShows();
    }

    @Test
    public void screenViewsMenuEventsAndExceptionsAreTrackedOnlyWhileTrackingIsEnabled() {
        start();
        // onStart logs the activity's simple class name as screen_name.
        assertEquals("MainActivity", events.get("screen_view").getString("screen_name"));
        activity.getSupportFragmentManager().findFragmentByTag("mainActivity.mainFragment").getView()
                .findViewById(ViewIds.menuEmi).performClick();
        idle();
        assertEquals("EMI screen", events.get("select_content").getString("item_id"));
        assertEquals("ScreenView", events.get("select_content").getString("item_name"));
        select(ViewIds.menuShareApp);
        // The menu selection is tracked with value 1 under an event named after the item.
        assertEquals(1, events.get("menu_option_selection_Share_this_app").getInt("value"));
        activity.trackException(new IllegalStateException("tracked"), false);
        // Exactly one Crashlytics log line is expected from the tracked exception.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").size());

        // Switching tracking off takes effect at once, since AppContext reads the flag on every
        // call.
        AppLocalConfig.getInstance((AppContext) activity.getApplication()).setTrackingEnabled(false);
        events.clear();
        select(ViewIds.menuShareApp);
        activity.trackException(new IllegalStateException("not tracked"), false);
        assertTrue(events.isEmpty());
        // Still only one log line: the second exception was dropped.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").size());
        assertFalse(activity.isTrackingEnabled());
    }
}
