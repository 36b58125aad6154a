package app.common;

import com.google.android.gms.tasks.Task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * A class of utility functions.
 */
public class AppUtils {
    private static final AppSpecificUtils appSpecificUtils = null;

    /**
     * Appends each entry as "key: value;" and wraps nested Bundles in brackets. For example, a=1
     * with b holding c=2 gives "a: 1;b: [c: 2;];". Key order follows the Bundle's key set.
     */
    public static void addStringToLog(StringBuffer logMsgBuffer, Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            logMsgBuffer.append(key).append(": ");
            Object object = bundle.get(key);
            if (object instanceof Bundle) {
                logMsgBuffer.append("[");
                addStringToLog(logMsgBuffer, (Bundle) object);
                logMsgBuffer.append("]");
            } else {
                logMsgBuffer.append(object);
            }
            logMsgBuffer.append(";");
        }
    }

    /**
     * If no app handles the VIEW intent, a short toast is shown instead of throwing.
     */
    public static void browseUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, StringResources.no_browsers_found, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Hides the keyboard through the view's window token. If the input service is absent, nothing
     * is hidden.
     */
    public static void closeKeyboard(@NonNull Activity activity, @NonNull View view) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @NonNull
    public static AppSpecificUtils getAppSpecificUtils(@NonNull Context context) {
        // The field is a final null, so every call takes the reflection path and builds a new
        // instance.
        if (appSpecificUtils != null) {
            return appSpecificUtils;
        }
        // For package "com.foo" the class looked up is "com.foo.AppSpecificUtilsImpl". It needs a
        // public no-argument constructor, or newInstance fails.
        String className = context.getPackageName() + ".AppSpecificUtilsImpl";
        Class<?> appSpecificUtilsClass;
        try {
            appSpecificUtilsClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is treated as a configuration error, not as something to recover
            // from.
            throw new IllegalStateException("invalid config: " +
                    "appSpecificUtils: appSpecificUtilsClass not found", e);
        }

        try {
            return (AppSpecificUtils) appSpecificUtilsClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Exception while creating appSpecificUtilsClass", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Exception while creating appSpecificUtilsClass", e);
        }
    }

    public static String getCurrentVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for "version unknown".
            return "";
        }
    }

    @Nullable
    public static Uri getGooglePlay(@Nullable String packageName) {
        return packageName == null ? null :
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Returns the https store URL for this app, not the market: one, or "" when there is no URI.
     */
    public static String getGooglePlayAppUrl(@NonNull Context context) {
        Uri googlePlayAppUri = getGooglePlay(context.getPackageName());
        return googlePlayAppUri == null ? "" : googlePlayAppUri.toString();
    }

    public static float getScreenWidthInDp(@NonNull Context context) {
        DisplayMetrics displayMetrics =
                context.getResources().getDisplayMetrics();
        //noinspection UnnecessaryLocalVariable
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return dpWidth;
    }

    /**
     * Copies the set in its iteration order; later changes to the set do not reach the list.
     */
    public static <T> ArrayList<T> getSetAsList(Set<T> set) {
        ArrayList<T> list = new ArrayList<>(set.size());
        list.addAll(set);
        return list;
    }

    /**
     * Uses the same "key: value;" format as addStringToLog. Only nested Bundles go through that
     * method.
     */
    public static String getStringToLog(Bundle bundle) {
        StringBuffer logMsgBuffer = new StringBuffer();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            logMsgBuffer.append(key).append(": ");
            Object object = bundle.get(key);
            if (object instanceof Bundle) {
                logMsgBuffer.append("[");
                addStringToLog(logMsgBuffer, (Bundle) object);
                logMsgBuffer.append("]");
            } else {
                logMsgBuffer.append(object);
            }
            logMsgBuffer.append(";");
        }
        return logMsgBuffer.toString();
    }

    /**
     * The neutral button only dismisses the dialog. The positive button opens the system settings
     * and then dismisses.
     */
    public static void handleNoInternet(@NonNull Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(StringResources.errorTitle)
                .setMessage(StringResources.no_internet_connection)
                .setNeutralButton(
                        StringResources.ok,
                        (dialog, id) -> cancelDialog(dialog, id)
                )
                .setPositiveButton(
                        StringResources.go_to_settings,
                        (dialog, id) -> openSettings(activity, dialog, id)
                )
                .show();
    }

    /**
     * This is a linear scan over installed apps. Packages the platform hides from this app are not
     * listed, so they give false.
     */
    public static boolean isPackageExists(
            @NonNull Context context,
            @NonNull String targetPackage) {
        List<ApplicationInfo> packages =
                context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }

    /**
     * When no KeyguardManager is available, the caller's defaultLock is returned.
     */
    public static boolean isScreenLocked(Context context, boolean defaultLock) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM == null ? defaultLock : myKM.isKeyguardLocked();
    }

    /**
     * If the app is installed, it is launched directly. Otherwise the market: store page is opened
     * if something handles it, and failing that the web store page.
     */
    public static void openApp(
            @NonNull Context context,
            @NonNull String packageName,
            @Nullable String applicationClass) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getGooglePlay(packageName));
        // This is the String overload, so it builds a market: URI, not the web URL.
        Intent mobilePlayIntent = new Intent(Intent.ACTION_VIEW, getGooglePlayAppUrl(packageName));
        boolean appFound = isPackageExists(context, packageName);
        if (appFound) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
            if (applicationClass != null) {
                intent.setClassName(packageName, applicationClass);
            }
            // The launch intent carries source=<this app's package> as a query parameter.
            intent.setData(new Uri.Builder().appendQueryParameter("source", context.getPackageName()).build());
        } else if (mobilePlayIntent.resolveActivity(context.getPackageManager()) != null) {
            try {
                // A failed start is ignored, and the method returns without trying the web page.
                context.startActivity(mobilePlayIntent);
            } catch (Exception e) {
                // no browser etc
            }
            return;
        }

        // Covers both the launch intent and the web store intent. A toast is shown when neither
        // resolves.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            showNoBrowserAvaialableMsg(context);
            return;
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no browser etc
        }
    }

    public static void requestBackup(Context context) {
        BackupManager backupManager = new BackupManager(context);
        // Only marks the data as changed; the system decides when the backup runs.
        backupManager.dataChanged();
    }

    @SuppressWarnings("SameParameterValue")
    public static void sendMail(Context context, String emailId, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        try {
            context.startActivity(
                    Intent.createChooser(
                            intent,
                            "Choose mail app"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, StringResources.no_email_clients,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This overload takes the message as a resource id. The next one takes ready text; otherwise
     * they behave the same.
     */
    public static void showErroMessage(@NonNull Activity activity, int title, int message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        StringResources.ok,
                        (dialog, id) -> cancelErrorDialog(dialog, id)
                )
                .show();
    }

    public static void showErroMessage(@NonNull Activity activity, int title, CharSequence message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        StringResources.ok,
                        (dialog, id) -> cancelSequenceDialog(dialog, id)
                )
                .show();
    }

    /**
     * The input mode is set to visible first. If showSoftInput reports failure, a forced toggle is
     * tried.
     */
    public static void showKeyboard(@NonNull Activity activity, @NonNull View view) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (!inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }
        }
    }

    public static void showNoBrowserAvaialableMsg(Context context) {
        Toast.makeText(context, StringResources.no_browser_available, Toast.LENGTH_LONG)
                .show();
    }

    public static void showToast(@NonNull Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }

    /**
     * The activity must also be an AppActivityHost, because the review handlers cast to it in
     * order to track events.
     */
    public static <T extends Activity & AppActivityHost>
    void takeToRateThisApp(@NonNull T activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(info ->
                AppUtils.onReviewRequestComplete(manager, activity, info));
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private static void cancelErrorDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private static void cancelSequenceDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    @Nullable
    public static Uri getGooglePlayAppUrl(@Nullable String packageName) {
        return packageName == null ? null :
                Uri.parse("market://details?id=" + packageName);
    }

    /**
     * Falls back to the store page, then records a review failure event and a non-fatal exception.
     */
    private static void onReviewFlowFailed(Activity activity, Exception exception) {
        openPlayStore(activity);
        Log.e("SSC", "review flow failed", exception);
        AppActivityHost activityHost = (AppActivityHost) activity;
        activityHost.trackFirebaseEvent(
                "review",
                "failure",
                "exception");
        activityHost.trackException(exception, false);
    }

    @SuppressWarnings(value = {"UnusedParameters"})
    private static void onReviewFlowSuccess(long startTime, Activity activity, Void aVoid) {
        // a flow that completes within a second is treated as not shown, so the store page is opened
        if (new Date().getTime() - startTime < 1000L) {
            openPlayStore(activity);
        }
        Log.i("SSC", "review flow successful");
        ((AppActivityHost) activity).trackFirebaseEvent(
                "review", "success", "complete");
    }

    /**
     * Opens the store page when no ReviewInfo was obtained. The task's exception is logged in
     * either branch.
     */
    private static void onReviewRequestComplete(
            ReviewManager manager,
            Activity activity, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Log.i("SSC", "review request successful");
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            // Taken after launchReviewFlow returns. The one-second check in onReviewFlowSuccess
            // measures from here.
            long startTime = new Date().getTime();
            flow.addOnSuccessListener(aVoid -> onReviewFlowSuccess(startTime, activity, aVoid));
            flow.addOnFailureListener(exception -> onReviewFlowFailed(activity, exception));
        } else {
            openPlayStore(activity);
            Log.i("SSC", "review request not successful");
        }
        //noinspection ThrowableResultOfMethodCallIgnored
        @SuppressWarnings({"all", "ThrowableNotThrown"}) Exception exception = task.getException();
        if (exception != null) {
            Log.e("SSC", "exception while getting review request", exception);
        }
    }

    /**
     * Order of preference: the Play app through market:, then the web page, then a toast when no
     * app can open either.
     */
    private static void openPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, getGooglePlay(packageName));
        Intent mobilePlayIntent = new Intent(Intent.ACTION_VIEW, getGooglePlayAppUrl(packageName));
        if (mobilePlayIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivity(mobilePlayIntent);
            } catch (Exception e) {
                // no browser etc
            }
        } else if (intent.resolveActivity(activity.getPackageManager()) == null) {
            showNoBrowserAvaialableMsg(activity);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Settings are opened before the dialog is dismissed.
     */
    private static void openSettings(Activity activity, DialogInterface dialog, int id) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
        dialog.cancel();
    }
}
