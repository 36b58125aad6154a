package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporter, whose service can't be had here: a recorded
 * exception goes to the log under the tag "FirebaseCrashlytics" instead of to a server.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal exception recorded", throwable);
    }
}
