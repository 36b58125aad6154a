/*
 * Base activity that turns on edge-to-edge drawing and fits a toolbar and the system-bar insets
 * into the layout. It also forwards lifecycle, menu, result, permission, ad, billing and analytics
 * calls to an AppActivityUtils helper that onCreate creates. Subclasses name their layout pieces
 * through getMainViewId, getToolbarId and getPaddingViewId. onStart reads these in setupToolbar,
 * which then calls handleInsets to register the inset listener. The helper exists only after
 * onCreate, so most delegating methods check it for null and then do nothing or fall back. The
 * nested fragment classes report screen views and events to their host activity through the
 * ScreenViewTracker defaults.
 */
package com.draravex.androidapps.common;

import app.common.AppActivityHost;
import app.common.AppContext;
import app.common.DrawableResources;
import app.common.ResultCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.EdgeToEdge;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

public abstract class AppActivity extends AppCompatActivity implements AppActivityHost {
    public static final String REMOVE_ADS_SUBSCRIPTION_SKU = "remove_ads_subscription";

    /**
     * Sentinel id meaning "no view". Return it from getPaddingViewId to skip the top padding, or
     * from getToolbarId to skip the toolbar.
     */
    protected final int noViewId = Integer.MIN_VALUE;

    /**
     * setupToolbar reads this when it installs the toolbar to decide whether the home button and
     * back icon show; setHomeAsUpEnabled writes it.
     */
    private boolean homeAsUpEnabled = false;
    /**
     * Null until onCreate builds it, which is why the delegating methods below test it first; it
     * is package-private, so other classes in this package can reach it directly.
     */
    AppActivityUtils activityUtils;

    /**
     * Called from the listener that handleInsets registers. The side and bottom system-bar insets
     * become margins on the main view, and the top inset becomes top padding on the padding view,
     * which keeps its other paddings. For example, a 24px status bar and a 48px navigation bar
     * give the main view a bottom margin of 48 and side margins of 0, and the padding view a top
     * padding of 24. If the layout params are not margin params or the padding view is not found,
     * the exception is logged and the insets pass on unchanged.
     */
    private WindowInsetsCompat applyWindowInsets(int paddingViewId, View v, WindowInsetsCompat windowInsets) {

        // Get insets for status & navigation bars
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        try {
            // Apply margins to the view
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.bottomMargin = insets.bottom;
            mlp.rightMargin = insets.right;
            v.setLayoutParams(mlp);

            // With noViewId only the margins are applied and the top inset goes unused here.
            if (paddingViewId != noViewId) {
                Log.i("app:AppActivity", "status bar set padding");
                View paddingView = findViewById(paddingViewId);
                paddingView.setPadding(paddingView.getPaddingLeft(), insets.top, paddingView.getPaddingRight(), paddingView.getPaddingBottom());
            }
        } catch (Exception e) {
            Log.e("app:AppActivity", "error in setting insets", e);
            return windowInsets;
        }
        return windowInsets.inset(windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() ^ 0x7fffffff));
    }

    /**
     * Callback given to ensureGoogleApi in onCreate; its body is empty, so neither argument has
     * any effect.
     */
    private static void handleGoogleApiError(Exception e, Object result) {
        // the result of the Google API check is ignored
    }

    /**
     * Layout ids that subclasses supply: the view that takes the inset margins, the toolbar to
     * install, and the view that takes the status-bar top padding; the last two may return
     * noViewId.
     */
    protected abstract int getMainViewId();

    protected abstract int getToolbarId();

    protected abstract int getPaddingViewId();

    /**
     * Registers the inset listener on the main view. If the main view is not in the layout yet,
     * nothing is registered, so this must run after the content view is set. The padding view id
     * is read once here and captured by the listener.
     */
    protected void handleInsets() {
        Log.i("app:AppActivity", "handleInsets");
        final int mainViewId = this.getMainViewId();
        View mainView = findViewById(mainViewId);
        if (mainView == null) {
            return;
        }
        Log.i("app:AppActivity", "handleInsets: main view present");
        final int paddingViewId = this.getPaddingViewId();
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, windowInsets) ->
        {
            return applyWindowInsets(paddingViewId, v, windowInsets);
        });
    }

    /**
     * Installs the subclass toolbar as the support action bar and then registers insets. onStart
     * calls this on every start, and once an action bar exists the early return ends later calls.
     * That return also skips handleInsets on those calls. A toolbar id of noViewId skips the
     * toolbar but still handles insets.
     */
    protected void setupToolbar() {
        final int toolbarId = this.getToolbarId();
        if (toolbarId != noViewId) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                return;
            }

            Log.i("app:AppActivity", "set toolbar");
            Toolbar toolbar = findViewById(toolbarId);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                Log.i("app:AppActivity", "showHomeIcon: Set support action bar home as up enabled: " + this.homeAsUpEnabled);
                actionBar.setDisplayShowHomeEnabled(this.homeAsUpEnabled);
                if (this.homeAsUpEnabled) {
                    // The back arrow is set only when home-as-up was enabled before this toolbar
                    // was installed.
                    toolbar.setNavigationIcon(DrawableResources.ic_back);
                }
            } else {
                Log.i("app:AppActivity", "showHomeIcon: supportActionBar null");
            }
        }
        handleInsets();
    }

    /**
     * Returning false stops the home button from triggering a back press in onOptionsItemSelected.
     */
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * Must be called after onCreate, since it calls the helper directly.
     */
    protected void setHomeAsUpEnabled(boolean homeAsUpEnabled) {
        this.homeAsUpEnabled = homeAsUpEnabled;
        activityUtils.showHomeIcon(homeAsUpEnabled);
    }

    /**
     * Handlers passed before onCreate are dropped, as there is no helper yet to hold them.
     */
    public void addRequestPermissionResultHandler(PermissionResultHandler handler) {
        if (activityUtils != null) {
            activityUtils.addRequestPermissionResultHandler(handler);
        }
    }

    /**
     * Throws on every call unless a subclass overrides it.
     */
    public String getAdmobAppId() {
        throw new UnsupportedOperationException("not yet implemented for this activity");
    }

    @Override
    public AppActivityUtils getAppActivityUtils() {
        return activityUtils;
    }

    @Override 
    public BillingUtil getBillingUtil() {
        // Null before onCreate.
        return activityUtils != null ? activityUtils.getPurchaseManager() : null;
    }

    @Override
    @IdRes
    public abstract int getAdViewId();

    @Override 
    public Context getContext() {
        return this;
    }

    @Override 
    public FragmentManager getXFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override 
    public boolean isTrackingEnabled() {
        // Requires the application object to be an AppContext, or the cast throws.
        return ((AppContext) getApplication()).isTrackingEnabled();
    }

    @Override 
    public void loadOrRemoveAd() {
        if (activityUtils != null) {
            activityUtils.loadOrRemoveAd();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityUtils != null) {
            activityUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing puts content under the system bars, which the margins and padding
        // from applyWindowInsets offset.
        EdgeToEdge.enable(this);
        this.activityUtils = new AppActivityUtils(this);
        this.activityUtils.onCreate();
        ensureGoogleApi(AppActivity::handleGoogleApiError);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i("app:AppActivity", "onCreateOptionsMenu");
        if (activityUtils != null) {
            activityUtils.onCreateOptionsMenu(menu);
        }
        // Always true, so the menu is displayed even when no helper exists to fill it.
        return true;
    }

    @Override
    public void onDestroy() {
        Log.i("app:AppActivity", "onDestroy");
        // Teardown callbacks (pause, stop, destroy) notify the helper before super, while startup
        // callbacks notify it after super.
        if (activityUtils != null) {
            activityUtils.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home button becomes a system back press when back is enabled; otherwise the
        // item falls through to the helper like any other.
        if (item.getItemId() == android.R.id.home) {
            if (this.isBackEnabled()) {
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            }
        }
        if (activityUtils == null) {
            return false;
        }

        return activityUtils.onOptionsItemSelected(item);
    }

    @Override 
    public void onPause() {
        Log.i("app:AppActivity", "onpause");
        if (activityUtils != null) {
            activityUtils.onPause();
        }
        // An exception from the framework pause is reported as non-fatal instead of propagating.
        try {
            super.onPause();
        } catch (Exception e) {
            trackException(e, false);
        }
    }

    @Override 
    public void onRemoveAdsBought() {
        removeAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (activityUtils != null) {
            activityUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        Log.i("app:AppActivity", "onrestart");
        super.onRestart();
        if (activityUtils != null) {
            activityUtils.onRestart();
        }
    }

    @Override 
    public void onResume() {
        Log.i("app:AppActivity", "onresume");
        super.onResume();
        if (activityUtils != null) {
            activityUtils.onResume();
        }
    }

    @Override
    protected void onStart() {
        Log.i("app:AppActivity", "onstart");
        // The toolbar is set up before super.onStart; onCreate has already set the layout by now,
        // so the toolbar and inset views can be found.
        this.setupToolbar();
        super.onStart();
        if (activityUtils != null) {
            activityUtils.onStart();
        }
    }

    @Override
    protected void onStop() {
        Log.i("app:AppActivity", "onstop");
        if (activityUtils != null) {
            activityUtils.onStop();
        }
        super.onStop();
    }

    @Override
    public abstract void openAboutUsFragment();

    public void reloadAd() {

        if (activityUtils != null) {
            // Reloading goes through a purchase query in the helper rather than the ad view
            // directly.
            activityUtils.queryPurchasesIfReady();
        }
    }

    public void removeAd() {
        if (activityUtils != null) {
            activityUtils.refreshAdView();
        }

    }

    /**
     * The callback gets the helper's answer; before onCreate it is never called.
     */
    public void removeAdBought(ResultCallback callback) {
        if (activityUtils != null) {
            activityUtils.checkAdsRemoved(callback);
        }
    }

    @Override
    public void trackException(Exception e, boolean fatal) {
        try {
            // Before onCreate the exception goes to the application-wide AppContext, if one
            // exists. Any failure while reporting is swallowed, so tracking cannot throw from
            // here.
            if (activityUtils == null) {
                AppContext appContext = AppContext.getApp();
                if (appContext != null) {
                    appContext.trackException(e, fatal);
                }
            } else {
                activityUtils.logException(e, fatal);
            }
        } catch (Exception ex) {
            // failures while tracking are ignored
        }
    }

    @Override 
    public void trackFirebase(String eventName, Bundle params) {
        if (activityUtils != null) {
            activityUtils.logEvent(eventName, params);
        }
    }

    @Override 
    public void trackFirebaseContentView(String contentName, String contentType, String contentId, Bundle params) {
        if (activityUtils != null) {
            activityUtils.trackFirebaseContentView(contentName, contentType, contentId, params);
        }
    }

    @Override 
    public void trackFirebaseEvent(String eventCategory, String eventAction, String eventLabel) {
        if (activityUtils != null) {
            activityUtils.trackEvent(eventCategory, eventAction, eventLabel);
        }
    }

    public void trackRepurchaseResponse(String responseCode) {
        if (activityUtils != null) {
            activityUtils.trackDonation(responseCode);
        }
    }
    public void trackScreenView(String screenName, String screenClass) {
        if (activityUtils != null) {
            activityUtils.trackScreenView( screenName, screenClass);
        }
    }

    /**
     * Variant that passes a numeric value along with the event.
     */
    public void trackFirebaseEvent(String eventCategory, String eventAction, String eventLabel, int value) {
        if (activityUtils != null) {
            activityUtils.trackEventWithValue(eventCategory, eventAction, eventLabel, value);
        }
    }

    /**
     * Declares no methods; it only types the handlers passed to addRequestPermissionResultHandler.
     */
    public interface PermissionResultHandler {

    }


    /**
     * The default methods report through whatever activity getActivity returns. Each tracking call
     * does nothing when that activity is null or is not an AppActivityHost.
     */
    private interface ScreenViewTracker {

        Activity getActivity();

        /**
         * Runtime class name of the implementing object, so a TrackedFragment subclass named
         * SettingsFragment reports as SettingsFragment.
         */
        default String getScreenName() {
            return getClass().getSimpleName();
        }

        /**
         * Sends a screen view only when the host reports tracking as enabled.
         */
        default void onResume(AppActivityHost activity, String fragTag) {
            if (activity.isTrackingEnabled()) {
                trackFirebaseContentView(fragTag, "ScreenView", fragTag, null);
            }
        }

        default void trackException(Exception e, boolean fatal) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (activity instanceof AppActivityHost) {
                ((AppActivityHost) activity).trackException(e, fatal);
            }
        }

        default void trackFirebase(String eventName, Bundle params) {
            // Spaces and hyphens become underscores, so "open settings-page" is sent as
            // "open_settings_page". This runs outside the try, so a null name throws to the
            // caller.
            eventName = eventName.replaceAll(" ", "_");
            eventName = eventName.replaceAll("-", "_");
            try {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (activity instanceof AppActivityHost) {
                    ((AppActivityHost) activity).trackFirebase(eventName, params);
                }
            } catch (Exception e) {
                // failures while tracking are ignored
            }
        }

        default void trackFirebaseContentView(String itemId, String itemName, String contentType, Bundle params) {
            try {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (activity instanceof AppActivityHost) {
                    ((AppActivityHost) activity).trackFirebaseContentView(itemId, itemName, contentType, params);
                }
            } catch (Exception e) {
                // failures while tracking are ignored
            }
        }

        default void trackFirebaseEvent(String eventCategory, String eventAction, String eventLabel) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (activity instanceof AppActivityHost) {
                ((AppActivityHost) activity).trackFirebaseEvent(eventCategory, eventAction, eventLabel);
            }
        }

    }

    /**
     * The Fragment's own getActivity satisfies the tracker's abstract getActivity. onResume casts
     * the host to AppActivityHost, so the fragment must be hosted by such an activity.
     */
    public static class TrackedFragment extends Fragment implements ScreenViewTracker {

        @Override
        public void onResume() {
            super.onResume();
            ScreenViewTracker.super.onResume((AppActivityHost) getActivity(), getScreenName());
        }

    }

    /**
     * Same screen-view reporting as TrackedFragment, for preference screens; onCreatePreferences
     * loads nothing.
     */
    public static class TrackedPreferenceFragment extends PreferenceFragmentCompat implements ScreenViewTracker {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        @Override
        public void onResume() {
            super.onResume();
            ScreenViewTracker.super.onResume((AppActivityHost) getActivity(), getScreenName());
        }

    }

}
