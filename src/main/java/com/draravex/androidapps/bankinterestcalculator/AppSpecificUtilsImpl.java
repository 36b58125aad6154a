/*
 * Handles the app's options-menu actions for an activity that is also an AppActivityHost. Each
 * recognised menu id triggers its action: rating, sharing, billing, opening the calculator,
 * swapping in the other-apps fragment, or opening the about screen. Most branches then log an
 * analytics event named after the action, while the two billing branches return before it. The
 * other interface hooks return fixed values or do nothing.
 */
package com.draravex.androidapps.bankinterestcalculator;

import app.common.AppActivityHost;
import app.common.AppSpecificUtils;
import app.common.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.draravex.androidapps.common.BillingUtil;

import app.ui.ViewIds;

public final class AppSpecificUtilsImpl implements AppSpecificUtils {

    /**
     * Puts a new MoreAppsFragment in place through the fragment tagged
     * "mainActivity.mainFragment", the tag both main activities give their InfoFragment. This
     * happens only when the host is a MainActivity, so a TvMainActivity host sees no fragment
     * change. The cast on the next line throws ClassCastException if the activity is not an
     * AppActivityHost.
     */
    private void refreshMainFragment(Activity activity) {
        MoreAppsFragment moreAppsFragment = new MoreAppsFragment();
        AppActivityHost activityHost = (AppActivityHost) activity;
        if (activityHost instanceof MainActivity) {
            // Precondition: a fragment must already be added under this tag and must be a
            // MenuFragment, or the cast or the swap call fails.
            MenuFragment mainFragment = (MenuFragment) activityHost.getXFragmentManager().findFragmentByTag("mainActivity.mainFragment");
            mainFragment.swapFragments(null, moreAppsFragment, activity);

        }
    }

    @Override
    public int getRemoveAdMenuItem(Activity activity) {
        return ViewIds.menuRemoveAds;
    }

    @Override
    public void addCommmonMenuOptions(Activity activity, Menu menu) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item, Activity activity) {
        int itemId = item.getItemId();
        boolean responseFound = false;
        // An id that matches no branch keeps "Invalid" and responseFound false, so it is tracked
        // as menu_option_selection_Invalid and the method returns false.
        String action = "Invalid";
        if (itemId == ViewIds.menuRateApp) {
            action = "Rate this app";
            responseFound = true;
            AppUtils.takeToRateThisApp((Activity & AppActivityHost) activity);
        } else if (itemId == ViewIds.menuShareApp) {
            // The result comes from ShareAppHelper, so a recognised share item can still return
            // false.
            responseFound = ShareAppHelper.shareApp(activity);
            action = "Share this app";
        } else if (itemId == ViewIds.menuRemoveAds) {
            // Billing items return true at once and skip the analytics event below.
            BillingUtil.handleRemoveAds(activity);
            return true;
        } else if (itemId == ViewIds.menuDonate) {
            BillingUtil.handleDonateAction(activity);
            return true;
        } else if (itemId == ViewIds.menuCalculator) {
            action = "Calculator";
            CalculatorUtils.openCalculatorApp(activity);
            responseFound = true;
        } else if (itemId == ViewIds.menuOtherApps) {
            action = "Other apps";
            refreshMainFragment(activity);
            responseFound = true;
        } else if (itemId == ViewIds.menuAbout) {
            action = "About this app";
            ((AppActivityHost) activity).openAboutUsFragment();
            responseFound = true;
        }
        // The event name turns spaces into underscores: "Rate this app" becomes
        // menu_option_selection_Rate_this_app. The bundle always carries value 1.
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        ((AppActivityHost) activity).trackFirebase("menu_option_selection_" + action.replaceAll(" ", "_"), bundle);

        return responseFound;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String getTosUrl(Context context) {
        // No terms-of-service URL is supplied, so callers receive null.
        return null;
    }

}
