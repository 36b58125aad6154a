/*
 * Drives the in-app WebView screen and the television main screen under Robolectric, each test
 * starting from FreshProcess.start(). openWebView builds WebViewActivity from an intent whose data
 * is the page to load. follow asks the WebView's installed client what it does with a link, and
 * each test then reads the returned flag together with the activity's next started intent, its
 * toast or its log. The television tests build TvMainActivity under the television resource
 * qualifier and reach its fragments by tag or container id, idling the main looper after each step
 * that may queue work.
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
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import about.AboutPreferenceFragment;
import app.ui.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class WebViewAndTvTest {
    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    /**
     * Page every WebView test opens, and the link rules in webViewLinkRulesAndBack are judged
     * against it: a link back to this same page stays in the WebView, while the site's root closes
     * the screen.
     */
    private static final String PAGE = "https://www.appsite.example/help.html";

    /**
     * Runs every task queued on the main looper so far, so posted work such as fragment
     * transactions is done before the next assertion reads the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null uri leaves the intent without data, which webViewLinkRulesAndBack uses to check that
     * nothing loads. setup() takes the activity through create, start and resume before the looper
     * is idled.
     */
    private static WebViewActivity openWebView(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** What the WebView asks its client when the user follows a link. */
    private static boolean follow(WebView webView, String url) {
        // The client is whatever the activity installed on the WebView; calling it directly asks
        // the same question a tapped link would, without loading any page.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The request claims a main-frame GET with a user gesture and no redirect, so the answer
        // is the one given for a link tapped on the page itself. A true result means the client
        // took the link over and the WebView does not load it.
        return client.shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    @Test
    public void webViewLoadsItsUriUnderAToolbarWithoutRemoveAdsAndHandsStoreLinksOn() {
        // A store activity is registered with a VIEW filter for https links on the store's host,
        // so resolving the store link finds an activity to hand it to.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataAuthority("play.google.com", null);
        // The component has to be added before addIntentFilterForActivity, which fails for a
        // component the shadow package manager does not know.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);

        WebViewActivity activity = openWebView(PAGE);
        WebView webView = activity.findViewById(ViewIds.webView);
        // The shadow records the last URL the WebView was asked to load, which must be the
        // intent's data unchanged.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.findViewById(ViewIds.toolbar).isShown());
        // Remove-ads exists in the toolbar's menu but is hidden on this screen.
        assertFalse(((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().findItem(ViewIds.menuRemoveAds).isVisible());

        String storeLink = "https://play.google.com/store/apps/details?id=com.draravex.androidapps.calculator";
        // True means the client kept the store link out of the WebView and started an ACTION_VIEW
        // intent carrying the link unchanged, which the next two assertions read back.
        assertTrue(follow(webView, storeLink));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(storeLink, started.getDataString());
    }

    @Test
    public void webViewLinkRulesAndBack() {
        WebViewActivity activity = openWebView(PAGE);
        WebView webView = activity.findViewById(ViewIds.webView);

        // All three stay in the WebView (false): the help page itself, another site, and a store
        // link, which in this test has no store activity registered as the first test had.
        assertFalse(follow(webView, PAGE));
        assertFalse(follow(webView, "https://www.apps.example/rates.html"));
        assertFalse(follow(webView, "https://play.google.com/store/apps/details?id=x"));

        // A link on the app subdomain is taken over (true), but nothing is registered to open it,
        // and the expected toast says so.
        assertTrue(follow(webView, "https://app.appsite.example/"));
        assertEquals("No browser or store app is available to open this", ShadowToast.getTextOfLatestToast());

        // mailto links are taken over; the started intent is a chooser whose EXTRA_INTENT holds
        // the mail intent, so recipient and subject are read from that inner intent.
        assertTrue(follow(webView, "mailto:admin@apps.example"));
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("admin@apps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Bank interest calculator feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With history to go back to, back moves the WebView back once and the activity stays
        // open.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Unlike the help page, the site's root is taken over and closes the screen.
        assertTrue(follow(webView, "https://www.appsite.example/"));
        assertTrue(activity.isFinishing());

        // Opened with no data, the WebView loads nothing and a message is logged under the tag
        // BIC.
        WebViewActivity empty = openWebView(null);
        assertNull(shadowOf((WebView) empty.findViewById(ViewIds.webView)).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("BIC").stream().anyMatch(log -> log.msg.equals("no intent URI")));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvMainActivityShowsTheMenuBesideTheMainScreenAndItsCalculatorsWork() {
        // idle runs what the activity queued on the main looper before its fragments are looked up
        // by tag.
        TvMainActivity activity = Robolectric.buildActivity(TvMainActivity.class).setup().get();
        idle();
        // Under the television qualifier, the side menu fragment and the main fragment are both on
        // screen at once.
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("tablet_menu");
        assertTrue(menu.getView().isShown());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mainActivity.mainFragment").getView().isShown());

        // After the menu's fixed-deposit entry is clicked, the calculator's inputs are found
        // through the same activity.
        menu.getView().findViewById(ViewIds.menuFixedDeposit).performClick();
        // Runs anything the click queued on the main looper before the inputs are looked up.
        idle();
        ((TextView) activity.findViewById(ViewIds.fdPremiumInput)).setText("10000");
        ((TextView) activity.findViewById(ViewIds.fdRateInput)).setText("8");
        ((TextView) activity.findViewById(ViewIds.fdPeriodInput)).setText("12");
        ((RadioGroup) activity.findViewById(ViewIds.fdCompoundingGroup)).check(R.id.fd_quarterly);
        // The expected text traced: 8% a year compounded quarterly is 2% per quarter, and 12
        // months are four quarters, so 10000 × 1.02^4 = 10824.3216, shown to two decimal places as
        // 10824.32.
        activity.findViewById(ViewIds.fdCalculateButton).performClick();
        assertEquals("Maturity amount: 10824.32", ((TextView) activity.findViewById(ViewIds.fdResultView)).getText().toString());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvMenuButtonPopupRunsThePhoneMenuHandlers() {
        TvMainActivity activity = Robolectric.buildActivity(TvMainActivity.class).setup().get();
        idle();
        // The button shows a PopupMenu; Robolectric keeps the latest one, so its click listener
        // can be called directly with items from its own menu.
        activity.findViewById(ViewIds.menuButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();

        // Share starts a chooser intent.
        click.onMenuItemClick(popup.getMenu().findItem(ViewIds.menuShareApp));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Other apps leaves the main fragment added and the side container empty.
        click.onMenuItemClick(popup.getMenu().findItem(ViewIds.menuOtherApps));
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mainActivity.mainFragment").isAdded());
        assertNull(activity.getSupportFragmentManager().findFragmentById(ViewIds.parallelContainer));

        // About puts an AboutPreferenceFragment into the side container.
        click.onMenuItemClick(popup.getMenu().findItem(ViewIds.menuAbout));
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.parallelContainer) instanceof AboutPreferenceFragment);
    }
}
