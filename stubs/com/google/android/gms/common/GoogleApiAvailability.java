package com.google.android.gms.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import util.NetworkUtils;

/**
 * Stand-in for Google Play services' availability check (play-services-base), which asks the
 * device's Play services: here they count as present and up to date, so every check succeeds and
 * there is no error for the user to resolve.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /** getInstance */
    public static GoogleApiAvailability m() {
        return instance;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return Tasks.forResult(null);
    }

    /** makeGooglePlayServicesAvailable, as the task type that BillingUtil listens on */
    public NetworkUtils n(Activity activity) {
        return new NetworkUtils(makeGooglePlayServicesAvailable(activity));
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode,
                                           DialogInterface.OnCancelListener cancelListener) {
        return false;
    }
}
