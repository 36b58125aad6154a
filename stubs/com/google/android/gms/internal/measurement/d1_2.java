package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.Analytics;
import app.support.AnalyticsListener;

/**
 * Stand-in for the measurement (analytics) service, which sends to a server that can't be had
 * here. It keeps what it is told in memory for the process: each logged event goes to the log
 * under the tag "Measurement", with the default event parameters merged in, and to the listeners.
 */
public final class d1_2 {
    private static d1_2 instance;
    private final Context context;
    private final List<AnalyticsListener> listeners = new ArrayList<>();
    private final Bundle defaultParameters = new Bundle();
    private final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    private final Map<String, Bundle> conditionalUserProperties = new HashMap<>();
    private final long sessionId = System.currentTimeMillis();
    private String screenName;
    private String screenClass;

    private d1_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** getInstance: one service a process, whatever the other arguments */
    public static synchronized d1_2 g(Context context, String origin, String name, String eventId, Bundle bundle) {
        if (instance == null) {
            instance = new d1_2(context);
        }
        return instance;
    }

    public Analytics z() {
        return new Analytics(this);
    }

    /** registerListener */
    public void w(AnalyticsListener listener) {
        listeners.add(listener);
    }

    /** setUserId */
    public void B(String userId) {
        v("app", "user_id", userId, true);
    }

    /** setUserProperty */
    public void v(String origin, String name, Object value, boolean setByApp) {
        Map<String, Object> properties = userProperties.get(origin);
        if (properties == null) {
            properties = new HashMap<>();
            userProperties.put(origin, properties);
        }
        properties.put(name, value);
    }

    /** setSessionTimeoutDuration */
    public void F(String millis) {
        defaultParameters.putString("session_timeout_ms", millis);
    }

    /** setCurrentScreen */
    public void k(Activity activity, String screenName, String screenClass) {
        this.screenName = screenName;
        this.screenClass = screenClass != null ? screenClass : activity.getClass().getName();
    }

    /** setConsent */
    public void m(Bundle consent) {
        defaultParameters.putBundle("consent", consent);
    }

    /** adds the bundle to the default event parameters; returns them when asked */
    public Bundle c(Bundle bundle, boolean returnParameters) {
        defaultParameters.putAll(bundle);
        return returnParameters ? new Bundle(defaultParameters) : null;
    }

    /** setConditionalUserProperty */
    public void D(String origin, String name, Bundle bundle) {
        conditionalUserProperties.put(origin + "/" + name, bundle);
    }

    /** setDefaultEventParameters, replacing those set before */
    public void A(Bundle bundle) {
        defaultParameters.clear();
        defaultParameters.putAll(bundle);
    }

    /** logEvent */
    public void t(String origin, String name, Bundle params) {
        Bundle event = new Bundle(defaultParameters);
        if (params != null) {
            event.putAll(params);
        }
        Log.i("Measurement", origin + ": " + name + " " + event);
        long now = System.currentTimeMillis();
        for (AnalyticsListener listener : listeners) {
            listener.onEvent(origin, name, event, now);
        }
    }

    /** getConditionalUserProperties */
    public List h(String origin, String name) {
        List<Bundle> found = new ArrayList<>();
        Bundle bundle = conditionalUserProperties.get(origin + "/" + name);
        if (bundle != null) {
            found.add(bundle);
        }
        return found;
    }

    /** the number of user properties set under an origin */
    public int a(String origin) {
        Map<String, Object> properties = userProperties.get(origin);
        return properties == null ? 0 : properties.size();
    }

    /** getUserProperties; a masked answer leaves out the values */
    public Map i(String origin, String name, boolean mask) {
        Map<String, Object> found = new HashMap<>();
        Map<String, Object> properties = userProperties.get(origin);
        if (properties != null) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                if (name == null || entry.getKey().equals(name)) {
                    found.put(entry.getKey(), mask ? null : entry.getValue());
                }
            }
        }
        return found;
    }

    public String I() {
        return screenName;
    }

    public String J() {
        return screenClass;
    }

    /** the app id: its package name */
    public String K() {
        return context.getPackageName();
    }

    /** the app name: its label */
    public String M() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public long b() {
        return sessionId;
    }

    /** the measurement app id, of the form 1:&lt;package&gt; */
    public String L() {
        return "1:" + context.getPackageName();
    }
}
