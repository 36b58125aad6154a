/*
 * Host for framework preference screens that builds the same AppActivityUtils helper in onCreate
 * and forwards lifecycle, menu, result, permission and tracking calls to it. Unlike AppActivity,
 * it uses the helper without null checks, so every forwarding method relies on onCreate having
 * run. Context, fragment-manager access, ad loading and content-view tracking are left to
 * subclasses.
 */
package com.draravex.androidapps.common;

import app.common.AppActivityHost;
import app.common.AppContext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

public abstract class PreferenceAppActivity extends PreferenceActivity
        implements AppActivityHost {

    private AppActivityUtils activityUtils;

    @Override
    public AppActivityUtils getAppActivityUtils() {
        return activityUtils;
    }

    @Override 
    public BillingUtil getBillingUtil() {
        return activityUtils.getPurchaseManager();
    }

    @Override
    @IdRes
    public abstract int getAdViewId();


    @Override
    public abstract Context getContext();

    /**
     * Left abstract because the framework PreferenceActivity does not offer the support fragment
     * manager that AppActivity returns.
     */
    @Override 
    public abstract FragmentManager getXFragmentManager();


    @Override 
    public boolean isTrackingEnabled() {
        return ((AppContext) getApplication()).isTrackingEnabled();
    }

    @Override 
    public abstract void loadOrRemoveAd();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.activityUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activityUtils = new AppActivityUtils(this);
        this.activityUtils.onCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The helper adds its items first, and the framework result then decides whether the menu
        // shows.
        this.activityUtils.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        this.activityUtils.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, home included, is handled only by the helper; the framework implementation
        // is never consulted.
        return this.activityUtils.onOptionsItemSelected(item);
    }

    @Override 
    public void onPause() {
        this.activityUtils.onPause();
        // A framework exception during pause is reported as non-fatal rather than thrown.
        try {
            super.onPause();
        }
        catch (Exception ex) {
            this.trackException(ex, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.activityUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override 
    public void onResume() {
        super.onResume();
        this.activityUtils.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.activityUtils.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Here the helper hears about stop after super, the reverse of the order in AppActivity.
        this.activityUtils.onStop();
    }

    @Override
    public abstract void openAboutUsFragment();

    @Override
    public void trackException(Exception e, boolean fatal) {
        this.activityUtils.logException(e, fatal);
    }

    @Override 
    public void trackFirebase(String eventName, Bundle params) {

        this.activityUtils.logEvent(eventName, params);
    }

    @Override 
    public abstract void trackFirebaseContentView(String itemId, String itemName, String contentType, Bundle params);



    @Override 
    public void trackFirebaseEvent(String eventCategory, String eventAction, String eventLabel) {
        this.activityUtils.trackEvent(eventCategory, eventAction, eventLabel);
    }


}
