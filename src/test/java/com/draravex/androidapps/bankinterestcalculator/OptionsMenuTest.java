/*
 * Checks the options menu and the screens it opens: share, rate, calculator, other apps and about,
 * plus which items show and request action buttons. Each test clears the singletons and registers
 * an Analytics listener, so the events list records every logged event as its name followed by its
 * "action" parameter. start builds MainActivity and drains the looper. select clicks a menu item
 * through the activity shadow. Links only resolve once installHandler or installCalculator has
 * registered an app in the shadow package manager, so the order of install and click decides which
 * intent starts.
 */
package com.draravex.androidapps.bankinterestcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import about.AboutPreferenceFragment;
import app.analytics.Analytics;
import app.ui.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    private static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=com.draravex.androidapps.bankinterestcalculator";
    /**
     * Each entry is "name action"; without an action it ends in a space, as in
     * "menu_option_selection_Share_this_app ".
     */
    private final List<String> events = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void listenToEvents() throws Exception {
        FreshProcess.start();
        // A new Analytics is created after the singletons are cleared, so events from earlier
        // tests are not recorded.
        Analytics.create(RuntimeEnvironment.getApplication(), null, null, null, null)
                .addListener((origin, name, params, time) -> events.add(name + " " + params.getString("action", "")));
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A store app and a browser that can open their links. */
    private static void installHandler(String packageName, String scheme) {
        // Registers an activity with a VIEW filter for the scheme, so intent resolution finds a
        // handler for links of that scheme.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Installs a package whose only activity is CordovaApp, which the calculator entry then
     * launches.
     */
    private static void installCalculator() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.draravex.androidapps.calculator";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        ActivityInfo cordova = new ActivityInfo();
        cordova.packageName = info.packageName;
        cordova.name = "com.draravex.androidapps.calculator.CordovaApp";
        cordova.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {cordova};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void assertSharesStoreLink(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser and carried in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private Menu optionsMenu() {
        // The options menu is read from the toolbar used as action bar.
        return ((Toolbar) activity.findViewById(ViewIds.headerView)).getMenu();
    }

    @Test
    public void shareFromTheOptionsMenuTheCalculatorMenuAndTheFixedDepositScreen() {
        start();
        select(ViewIds.menuShareApp);
        assertSharesStoreLink(nextStarted());
        // Each share path logs its own event name: the toolbar menu here, the main menu below.
        assertTrue(events.contains("menu_option_selection_Share_this_app "));

        Fragment info = activity.getSupportFragmentManager().findFragmentByTag("mainActivity.mainFragment");
        info.getView().findViewById(ViewIds.menuShare).performClick();
        assertSharesStoreLink(nextStarted());
        assertTrue(events.contains("main_menu_selection_Share_this_app "));

        info.getView().findViewById(ViewIds.menuFixedDeposit).performClick();
        idle();
        // an item the activity leaves unhandled reaches the fixed deposit screen, which shares
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(0x7f0a9999)));
        assertSharesStoreLink(nextStarted());
        assertTrue(events.contains("menu_option_selection_Invalid "));
    }

    @Test
    public void rateRunsTheReviewFlowThenOpensTheStorePage() {
        installHandler("com.android.vending", "market");
        start();
        select(ViewIds.menuRateApp);

        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.draravex.androidapps.bankinterestcalculator", store.getDataString());
        // The store page opens only after the review flow reports success.
        assertTrue(events.contains("review success"));
        assertTrue(events.contains("menu_option_selection_Rate_this_app "));
    }

    @Test
    public void calculatorOpensTheInstalledAppOrElseItsStorePage() {
        installHandler("com.android.vending", "market");
        start();
        select(ViewIds.menuCalculator);
        // Before the install only the store's market scheme resolves, so the store page opens.
        assertEquals("market://details?id=com.draravex.androidapps.calculator", nextStarted().getDataString());

        installCalculator();
        select(ViewIds.menuCalculator);
        Intent launch = nextStarted();
        assertEquals("com.draravex.androidapps.calculator.CordovaApp", launch.getComponent().getClassName());
        // The launch intent carries only a query as data, identifying this app as the source.
        assertEquals(Uri.parse("?source=bic"), launch.getData());
        assertTrue(events.contains("menu_option_selection_Calculator "));
    }

    @Test
    public void otherAppsShowsTheAppGridInPlaceOfTheMainScreen() {
        start();
        select(ViewIds.menuOtherApps);
        // The main fragment is detached while the app grid fills the parallel container.
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("mainActivity.mainFragment").isAdded());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.parallelContainer) instanceof MoreAppsFragment);
        assertEquals("Other apps", activity.getSupportActionBar().getTitle().toString());
        GridView grid = activity.findViewById(ViewIds.moreAppsGrid);
        assertEquals(3, grid.getAdapter().getCount());
        String[] names = {"Calculator", "SMS Financial Calculator", "Sunrise Sunset Calculator"};
        for (int i = 0; i < names.length; i++) {
            TextView app = (TextView) grid.getAdapter().getItem(i);
            assertEquals(names[i], app.getText().toString());
            // Index 1 of the relative compound drawables is the top one, so each entry has an icon
            // above its name.
            assertTrue(app.getCompoundDrawablesRelative()[1] != null);
        }

        // nothing can open the pages yet
        ((TextView) grid.getAdapter().getItem(1)).performClick();
        assertEquals("No browser or store app is available to open this", ShadowToast.getTextOfLatestToast());
        ((Button) activity.findViewById(ViewIds.developerButton)).performClick();
        assertNull(nextStarted());

        installHandler("com.android.vending", "market");
        installHandler("com.android.chrome", "https");
        ((TextView) grid.getAdapter().getItem(1)).performClick();
        assertEquals("market://details?id=com.draravex.androidapps.smsfinancialcalculator", nextStarted().getDataString());
        ((Button) activity.findViewById(ViewIds.collectionButton)).performClick();
        assertTrue(nextStarted().getDataString().startsWith("https://play.google.com/store/apps/collection/"));
        ((Button) activity.findViewById(ViewIds.developerButton)).performClick();
        assertTrue(nextStarted().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        assertTrue(events.contains("menu_option_selection_Other_apps "));
    }

    @Test
    public void aboutShowsTheVersionAndContactAndPrivacyLinks() {
        start();
        select(ViewIds.menuAbout);
        AboutPreferenceFragment about = (AboutPreferenceFragment)
                activity.getSupportFragmentManager().findFragmentById(ViewIds.parallelContainer);
        // The summary shows the app's version name.
        assertEquals("1.0", about.findPreference("app_version").getSummary().toString());

        Preference contact = about.findPreference("contact_us");
        contact.performClick();
        Intent chooser = nextStarted();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("admin@apps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Bank interest calculator feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        about.findPreference("privacy_policy").performClick();
        Intent browse = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://www.apps.example/cached/android-apps-privacy-policy", browse.getDataString());
        assertTrue(events.contains("menu_option_selection_About_this_app "));
    }

    @Test
    public void menuItemsShowByInstalledAppsAndActivityWithTheirActionFlags() {
        start();
        // The calculator item stays hidden until its package is installed; the second start
        // re-reads the package manager.
        assertFalse(optionsMenu().findItem(ViewIds.menuCalculator).isVisible());
        assertTrue(optionsMenu().findItem(ViewIds.menuOtherApps).isVisible());
        assertTrue(optionsMenu().findItem(ViewIds.menuAbout).isVisible());
        for (int item : new int[] {ViewIds.menuShareApp, ViewIds.menuRateApp, ViewIds.menuOtherApps, ViewIds.menuAbout}) {
            assertTrue(((MenuItemImpl) optionsMenu().findItem(item)).requestsActionButton());
        }
        // Donate is the one item that does not ask to be an action button.
        assertFalse(((MenuItemImpl) optionsMenu().findItem(ViewIds.menuDonate)).requestsActionButton());

        installCalculator();
        start();
        MenuItem calculator = optionsMenu().findItem(ViewIds.menuCalculator);
        assertTrue(calculator.isVisible());
        assertTrue(((MenuItemImpl) calculator).requestsActionButton());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.apps.example/"))).setup().get();
        idle();
        Menu webMenu = ((Toolbar) web.findViewById(ViewIds.toolbar)).getMenu();
        assertFalse(webMenu.findItem(ViewIds.menuOtherApps).isVisible());
        assertFalse(webMenu.findItem(ViewIds.menuAbout).isVisible());
        assertTrue(webMenu.findItem(ViewIds.menuShareApp).isVisible());
    }
}
