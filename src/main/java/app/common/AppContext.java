/*
 * Base Application for the apps. Subclasses supply their names, ad unit and tracker settings, and
 * this class keeps the running instance reachable through a static field. Crash and event
 * reporting both check the local tracking flag first. Event logging creates its Analytics on the
 * first tracked event and reuses it after that.
 */
package app.common;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.analytics.Analytics;

/**
 * The Application base of the apps: names and settings each app gives, and the application-level
 * tracking that runs while tracking is enabled in AppLocalConfig.
 */
public abstract class AppContext extends Application {
    /**
     * Set once per process in onCreate and read through getApp.
     */
    private static AppContext app;
    /**
     * Stays null until the first event is tracked, so nothing is built while tracking is off.
     */
    private Analytics analytics;

    /**
     * The running application, or null before its onCreate.
     */
    public static AppContext getApp() {
        return app;
    }

    public abstract String getAdUnitId();

    public abstract String getFullName();

    public abstract String getShortName();

    public abstract int getTrackerXML();

    public abstract boolean hasConfig();

    /**
     * The remove-ads product is a subscription, so subscriptions are queried at billing set-up.
     */
    public boolean hasSubscriptions() {
        return true;
    }

    /**
     * A donation left unconsumed by an earlier run is found by the in-app query and consumed.
     */
    public boolean hasNonImmediatelyConsumedProducts() {
        return true;
    }

    /**
     * Read from AppLocalConfig on every call, so switching tracking off affects the very next
     * event or exception without a restart.
     */
    public boolean isTrackingEnabled() {
        return AppLocalConfig.getInstance(this).isTrackingEnabled();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public void trackException(Exception e, boolean fatal) {
        if (!isTrackingEnabled()) {
            return;
        }
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public void trackFirebase(String eventName, Bundle params) {
        if (!isTrackingEnabled()) {
            return;
        }
        // Created lazily with only the application given, and shared by every later event.
        if (analytics == null) {
            analytics = Analytics.create(this, null, null, null, null);
        }
        analytics.logEvent("app", eventName, params);
    }
}
