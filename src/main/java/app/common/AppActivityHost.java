package app.common;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.ApiException;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.draravex.androidapps.common.AppActivityUtils;
import com.draravex.androidapps.common.BillingUtil;

/**
 * An interface defining the parts of the activities of this application.
 */
public interface AppActivityHost {
  /**
   * Does nothing by default; implementers override it to react to the remove-ads purchase.
   */
  default void onRemoveAdsBought() {
  }

  boolean bindService(
      Intent intent,
      ServiceConnection serviceConnection,
      int flags);

  @IdRes
  int getAdViewId();

  AppActivityUtils getAppActivityUtils();

  Application getApplication();

  Context getApplicationContext();

  BillingUtil getBillingUtil();

  Context getContext();

  FragmentManager getXFragmentManager();

  boolean isTrackingEnabled();

  void loadOrRemoveAd();

  void openAboutUsFragment();

  void startIntentSenderForResult(
      IntentSender intentSender,
      int requestCode,
      @Nullable
      Intent fillInIntent,
      int flagsMask,
      int flagsValues,
      int extraFlags) throws IntentSender.SendIntentException;

  void trackException(Exception exception, boolean fatal);

  void trackFirebase(String eventName, Bundle params);

  void trackFirebaseContentView(
      String itemId,
      String itemName,
      String contentType,
      Bundle params);

  void trackFirebaseEvent(
      String eventCategory,
      String eventAction,
      String eventLabel);

  void unbindService(ServiceConnection serviceConnection);

  /**
   * The implementer must be an Activity, because this is cast without a check. Both listeners are
   * registered against that activity.
   */
  default void ensureGoogleApi(ResultCallback callback) {
    Activity activity = (Activity) this;
    GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
    Task<Void> googleApiTask = availability.makeGooglePlayServicesAvailable(activity);
    googleApiTask
        .addOnFailureListener(
            activity,
            exception -> {
              Log.e(
                  "BIC",
                  "error ensuring google play services",
                  exception
              );
              // resolvable errors show the resolution dialog, other failures report false
              if (!(exception instanceof ApiException)) {
                callback.call(null, false);
              } else if (availability.isUserResolvableError(((ApiException) exception).getStatusCode())) {
                // Only cancelling this dialog reports false through the callback. The resolution
                // itself is started with the request code 1003 passed here.
                availability.showErrorDialogFragment(
                    activity,
                    ((ApiException) exception).getStatusCode(),
                    1003,
                    dialog -> notifyCancelled(callback, dialog)
                );
              } else {
                callback.call(null, false);
              }
            }
        );
    // On success the callback receives a null exception and a Boolean true.
    googleApiTask.addOnSuccessListener(activity, _void -> notifySuccess(callback, _void));
  }

  /**
   * The dialog argument is not used; cancelling always reports false.
   */
  @SuppressWarnings("unused")
  private static void notifyCancelled(ResultCallback callback, DialogInterface dialog) {
    callback.call(null, false);
  }

  @SuppressWarnings("unused")
  private static void notifySuccess(ResultCallback callback, Void ignore) {
    callback.call(null, true);
  }
}
