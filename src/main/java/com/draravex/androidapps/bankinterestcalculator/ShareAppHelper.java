/*
 * Builds a plain-text send intent with the default title as subject and the app's store URL as
 * text, then opens it through a chooser.
 */
package com.draravex.androidapps.bankinterestcalculator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.common.AppUtils;
import app.ui.StringIds;

/**
 * Shares the app's store link through the system share chooser.
 */
final class ShareAppHelper {
    /**
     * Returns whether the chooser could be started.
     */
    static boolean shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringIds.titleDefault));
        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.getGooglePlayAppUrl(activity));
        // If no activity can handle the chooser, startActivity throws ActivityNotFoundException;
        // it is caught and reported as false instead of crashing the caller.
        try {
            activity.startActivity(Intent.createChooser(intent, "Share via"));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
