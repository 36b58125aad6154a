package adslog;

import android.util.Log;

/** Part of the ads SDK stand-in: the SDK's log, under the tag "Ads". */
public final class AdsLog {
    public static void e(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
