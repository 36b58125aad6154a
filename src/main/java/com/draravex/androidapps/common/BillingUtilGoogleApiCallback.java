/*
 * Handles the answer of ensureGoogleApi for one purchase request. A true result starts the
 * purchase through BillingUtil and passes the status bundle to the caller's callback. Otherwise it
 * shows a dialog on the UI thread that offers to update Google Play services. Confirming asks
 * GoogleApiAvailability to fix them; on success billing is reconnected and the purchase is
 * attempted, while failure, cancel or dismiss send an ERROR bundle.
 */
package com.draravex.androidapps.common;

import app.common.ResultCallback;
import app.common.StringResources;

import util.NetworkUtils;

import resources.PlayServicesStrings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;

class BillingUtilGoogleApiCallback implements ResultCallback {

    final BillingUtil billingUtil;
    final String sku;
    final String type;
    final ResultCallback callback;

    BillingUtilGoogleApiCallback(BillingUtil bu, String sku, String type, ResultCallback callback) {
        this.billingUtil = bu;
        this.sku = sku;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void call(Exception error, Object res) {
        // A null result counts as unavailable.
        onAvailabilityResult(error, (Boolean) res);
    }

    public void onAvailabilityResult(Exception error, Boolean res) {
        if (res != null && res) {
            deliverPurchaseResult();
        } else {
            // Google Play services are not available; offer to update them
            final Activity activity = this.billingUtil.activityHost.getActivity();
            // The dialog is built on the UI thread because this callback may arrive on another
            // thread.
            activity.runOnUiThread(() -> showUpdatePlayDialog(activity));

        }
    }

    private void deliverPurchaseResult() {
        // The callback gets the bundle from startPurchase, which reports only whether the product
        // query started.
        Bundle output = BillingUtil.purchaseWith(this.billingUtil, this.sku, this.type);
        callback.call(null, output);
    }

    private void onGoogleApiReady(Void aVoid) {
        // Reconnects before purchasing, so startPurchase finds a client even if none was built
        // yet.
        BillingUtil.reconnectBilling(this.billingUtil);
        deliverPurchaseResult();
    }

    private void onUpdatePlayFailed(Exception e) {
        deliverError();
    }

    /**
     * Sends the same STATUS to ERROR bundle that startPurchase uses for its failures.
     */
    private void deliverError() {
        String name = BillingUtil.STATUS;
        String val = BillingUtil.ERROR;
        Bundle b = new Bundle();
        b.putString(name, val);
        callback.call(null, b);
    }

    private void onUpdatePlayDismissed(DialogInterface dialogInterface) {
        deliverError();
    }

    private void onUpdatePlayCancelled(DialogInterface dialogInterface) {
        deliverError();
    }

    private void onUpdatePlayConfirmed(Activity activity, DialogInterface dialogInterface, int i) {
        NetworkUtils task = GoogleApiAvailability.m().n(activity);
        // Success of the task leads to onGoogleApiReady, and failure to onUpdatePlayFailed.
        task.h(activity, aVoid -> onGoogleApiReady((Void) aVoid));
        task.e(activity, e -> onUpdatePlayFailed(e));
    }

    private void showUpdatePlayDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(StringResources.get_latest_google_play)
                .setMessage("In order to purchase, you need to update Google play")
                .setPositiveButton(PlayServicesStrings.updateButton, (dialogInterface, i) -> onUpdatePlayConfirmed(activity, dialogInterface, i))
                // if it cancels, it will always deliver an error to the caller
                .setOnCancelListener(dialogInterface -> onUpdatePlayCancelled(dialogInterface))
                .setOnDismissListener(dialogInterface -> onUpdatePlayDismissed(dialogInterface))
                .show();
    }
}
