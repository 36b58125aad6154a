/*
 * Per-app hooks that AppActivityUtils forwards to: building and handling the options menu,
 * activity results and the terms-of-service URL. Each hook receives the current activity.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * What each app adds to the shared activities: its options menu handling. AppUtils loads the
 * implementation by the app's package name.
 */
public interface AppSpecificUtils {
    int getRemoveAdMenuItem(Activity activity);

    void addCommmonMenuOptions(Activity activity, Menu menu);

    /**
     * Returns whether the item was handled; AppActivityUtils passes this back unchanged.
     */
    boolean onOptionsItemSelected(MenuItem item, Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    String getTosUrl(Context context);
}
