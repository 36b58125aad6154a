/*
 * Static helpers shared by the calculator screens and activities. They show or hide the soft
 * keyboard, check that an EditText holds a parseable number before the fragments compute with it,
 * and read a TV flag resource that the fragments use to skip the keyboard. They also detect a
 * companion calculator package, which decides both whether its menu item is visible and whether
 * openCalculatorApp launches the app or goes to a store page. populateOptionsMenu inflates the
 * options menu and applies the show-as-action table from getShowAsActionFlags.
 */
package com.draravex.androidapps.bankinterestcalculator;

import app.common.TvFlagResources;
import app.common.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.draravex.androidapps.common.AppActivity;

import java.util.List;

import app.ui.RawIds;
import app.ui.ViewIds;

/**
 * Declared abstract so it can't be instantiated directly; every member is reached through static
 * calls.
 */
public abstract class CalculatorUtils {

    /**
     * Does nothing when there is no input method service, no window, or the decor view has no
     * window token yet, as happens before the window is attached.
     */
    static void hideKeyboard(Activity activity, Window window) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null || window == null) {
            return;
        }
        IBinder windowToken = window.getDecorView().getWindowToken();
        if (windowToken == null) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * False for an empty field and for text that Double.parseDouble can't read, such as "." alone.
     */
    static boolean isNumber(EditText editText) {
        // Double.parseDouble also accepts signs, exponents, surrounding spaces and words like NaN
        // or Infinity, so "-5" or "1e3" count as numbers and reach the calculations unchanged.
        try {
            Double.parseDouble(editText.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Uses the same package name that openCalculatorApp targets, so the menu item's visibility and
     * the launch path both depend on this result.
     */
    static boolean isCalculatorInstalled(Context context) {
        return isPackageInstalled(context, "com.draravex.androidapps.calculator");
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        // Flag 0 requests the list with no extra metadata. The scan is linear and runs each time
        // the menu is built or the calculator is opened.
        List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : list) {
            if (applicationInfo.packageName.equals(packageName)) return true;
        }
        return false;
    }

    /**
     * The flag comes from a boolean resource, so its value follows whichever resource qualifiers
     * match the current device configuration.
     */
    static boolean isTv(Context context) {
        return context.getResources().getBoolean(TvFlagResources.isTV);
    }

    /**
     * Maps menu item ids to show-as-action values. Ids absent from the table keep whatever the
     * inflated menu declares.
     */
    public static SparseIntArray getShowAsActionFlags(AppActivity appActivity) {
        SparseIntArray showAsActionFlags = new SparseIntArray();
        showAsActionFlags.put(ViewIds.menuCalculator, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        showAsActionFlags.put(ViewIds.menuShareApp, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        showAsActionFlags.put(ViewIds.menuRateApp, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        showAsActionFlags.put(ViewIds.menuOtherApps, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        showAsActionFlags.put(ViewIds.menuSearch, MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        showAsActionFlags.put(ViewIds.menuCompare, MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        showAsActionFlags.put(ViewIds.menuAbout, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return showAsActionFlags;
    }

    public static void populateOptionsMenu(AppActivity appActivity, Menu menu) {
        Log.i("bic", "onCreateOptionsMenu");
        MenuInflater menuInflater = appActivity.getMenuInflater();
        menuInflater.inflate(RawIds.optionsMenu, menu);
        SparseIntArray showAsActionFlags = CalculatorUtils.getShowAsActionFlags(appActivity);
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem menuItem = menu.getItem(i);
            int itemId = menuItem.getItemId();
            // -1 is the not-found default. None of the stored MenuItem constants equals -1, so it
            // marks an id with no entry.
            int actionFlags = showAsActionFlags.get(itemId, -1);
            if (actionFlags != -1) {
                menuItem.setShowAsAction(actionFlags);
            }
            if (itemId == ViewIds.menuCalculator) {
                // Hidden unless the calculator package is installed, since this item launches it.
                menuItem.setVisible(CalculatorUtils.isCalculatorInstalled(appActivity));
            }
            if (itemId == ViewIds.menuOtherApps || itemId == ViewIds.menuAbout) {
                // Other apps and About are shown only in MainActivity; any other AppActivity hides
                // them.
                if (!(appActivity instanceof MainActivity)) menuItem.setVisible(false);
            }
        }
    }

    /**
     * If the calculator is installed, turns the first intent into an explicit launch of its
     * activity with a source=bic query. If not, opens the market: store page when something
     * handles it, ignoring launch failures. Otherwise falls back to the web store page, or shows
     * the no-browser message.
     */
    static void openCalculatorApp(Context context) {
        String calcPackageName = "com.draravex.androidapps.calculator";
        // intent is rewritten into an explicit launch when the app is installed. When it isn't,
        // marketIntent is tried first and intent, still unchanged, second.
        Intent intent = new Intent(Intent.ACTION_VIEW, AppUtils.getGooglePlay(calcPackageName));
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, AppUtils.getGooglePlayAppUrl(calcPackageName));
        if (CalculatorUtils.isCalculatorInstalled(context)) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.setPackage(calcPackageName);
            intent.setClassName(calcPackageName, "com.draravex.androidapps.calculator.CordovaApp");
            // The data becomes a URI holding only the query source=bic, replacing the store URI
            // set above.
            intent.setData(new Uri.Builder()
                    .appendQueryParameter("source", "bic")
                    .build());
        } else if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            // Exceptions from the launch are swallowed and the method returns either way, so the
            // second fallback is not tried after a failed start.
            try {
                context.startActivity(marketIntent);
            } catch (Exception ignore) {
            }
            return;
        }
        // Both the rewritten explicit intent and the unchanged store intent reach this check. An
        // installed calculator whose activity does not resolve therefore also shows the no-browser
        // message.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            AppUtils.showNoBrowserAvaialableMsg(context);
            return;
        }
        context.startActivity(intent);
    }

    static void showKeyboard(Activity activity, View view) {
        // The soft input mode is set before focus is requested, so the window asks for the
        // keyboard even when the steps below return early.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // requestFocus returns false when the view can't take focus, and the explicit show is then
        // skipped.
        if (view == null || !view.requestFocus()) return;
        InputMethodManager inputMethodManager =
                ContextCompat.getSystemService(activity, InputMethodManager.class);
        if (inputMethodManager == null) return;
        // SHOW_IMPLICIT marks the request as not coming directly from the user.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
