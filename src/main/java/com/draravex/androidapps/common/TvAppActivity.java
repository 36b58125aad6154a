/*
 * Host for TV screens built on FragmentActivity that creates the AppActivityUtils helper in
 * onCreate. It forwards create, start, stop, destroy, menu, activity-result, permission and
 * tracking calls to that helper. Pause and resume are not overridden here, so this class does not
 * notify the helper of them. The helper is used without null checks, so each forwarding method
 * requires onCreate to have run.
 */
package com.draravex.androidapps.common;

import app.common.AppActivityHost;
import app.common.AppContext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class TvAppActivity extends FragmentActivity implements AppActivityHost {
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
    /**
     * no adview on android tv
     */
    public int getAdViewId() {
        // 0 is never a generated resource id, so no view matches it.
        return 0;
    }

    @Override
    public abstract Context getContext();

    @Override 
    public FragmentManager getXFragmentManager() {
        // As a FragmentActivity it can return the support fragment manager directly, unlike
        // PreferenceAppActivity.
        return getSupportFragmentManager();
    }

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
        // The helper adds its items before the framework result decides whether the menu shows.
        this.activityUtils.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        this.activityUtils.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, home included, goes only to the helper.
        return this.activityUtils.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.activityUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.activityUtils.onStart();
    }

    @Override
    protected void onStop() {
        // Stop notifies the helper before super, while start notifies it after.
        this.activityUtils.onStop();
        super.onStop();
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

    public void trackFirebaseEvent(String eventCategory, String eventAction, String eventLabel, int value) {
        // Variant that sends a numeric value through the helper's valued event call.
        this.activityUtils.trackEventWithValue(eventCategory, eventAction, eventLabel, value);
    }





}
