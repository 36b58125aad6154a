/*
 * Drives the currency converter screen of MainActivity under Robolectric, with StandInServers
 * answering the rate requests. The tests check the default currency pair, conversion in both
 * directions, the remembered choices, the error dialogs, and how often rates and config are
 * fetched. openConverter builds a new activity and clicks the converter entry. choose types a code
 * and commits the single completion. Network.await polls while draining the main looper, because
 * responses are delivered there from other threads. The app's SharedPreferences and
 * CurrencyRateManager singleton stay alive across steps, so later asserts in a test rely on what
 * earlier steps stored.
 */
package com.draravex.androidapps.bankinterestcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.common.AppConfig;
import app.common.AppContext;
import app.lanvitec.CurrencyRateManager;
import app.ui.ViewIds;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterTest extends WithStandIns {
    // USD-based rates of the stand-in's latest day (stubs/data/currency-rates.json)
    private static final double INR = 88.5;
    /**
     * Both rates are per US dollar, so 1 INR buys 3.6725 / 88.5 ≈ 0.04149718 AED, and 100 INR buys
     * 4.149718 AED.
     */
    private static final double AED = 3.6725;

    @Rule
    public TemporaryFolder emptyData = new TemporaryFolder();
    private MainActivity activity;

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE; the names are the preference files the app writes, so
        // tests can read or preset its state.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    private void openConverter() {
        // Each call replaces the activity field with a new MainActivity. The idle before the click
        // lets the main fragment attach; the idle after lets the converter's fragment transaction
        // run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("mainActivity.mainFragment").getView()
                .findViewById(ViewIds.menuForexConverter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the code into the currency field and picks the one entry it leaves. */
    private void choose(int currencyInput, String code) throws InterruptedException {
        AutoCompleteTextView input = activity.findViewById(currencyInput);
        input.requestFocus();
        input.setText(code);
        ListAdapter offered = input.getAdapter();
        // The adapter filters asynchronously, so this waits for exactly one match; the next assert
        // fails if that match is a different currency.
        Network.await(() -> offered.getCount() == 1);
        assertEquals(code, ((CurrencyRateManager.CurrencyRate) offered.getItem(0)).code);
        // AutoCompleteTextView.onCommitCompletion only acts while the popup is showing, so the
        // drop-down is opened first; position 0 picks the one filtered entry.
        input.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        input.onCommitCompletion(new CompletionInfo(0, 0, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void converterShowsTheLocalCurrencyConvertsBothWaysAndRemembersChoices() throws Exception {
        openConverter();
        // start-up preloaded the deposit rates of the detected country and fetched the currency rates
        Network.await(() -> prefs("LanviTec").contains("rates-IN") && prefs("CurrencyRates").contains("RATES"));
        Network.await(() -> text(ViewIds.toAmount).length() > 0);

        assertEquals("Currency Converter", activity.getSupportActionBar().getTitle().toString());
        assertEquals("INR - Indian Rupee", text(ViewIds.fromCurrency));
        assertEquals("AED - United Arab Emirates Dirham", text(ViewIds.toCurrency));
        assertEquals("1", text(ViewIds.fromAmount));
        // The default amount of 1 INR becomes 0.041497 at six decimals with trailing zeros
        // stripped, which here strips nothing.
        assertEquals(String.format("%.6f", AED / INR).replaceAll("0+$", ""), text(ViewIds.toAmount));
        // The date line formats the stored fetch timestamp with the default locale's date format,
        // so the expected text is built the same way.
        long day = prefs("CurrencyRates").getLong("RATES_TIMESTAMP", 0);
        assertEquals("Rates as on " + DateFormat.getDateInstance().format(new Date(day)), text(ViewIds.ratesDate));

        ((TextView) activity.findViewById(ViewIds.fromAmount)).setText("100");
        assertEquals("4.149718", text(ViewIds.toAmount));
        // The summary line rounds to two decimals, so 4.149718 shows as 4.15.
        assertEquals("100 INR = 4.15 AED", text(ViewIds.conversionResult));
        ((TextView) activity.findViewById(ViewIds.toAmount)).setText("36.725");
        // Editing the to-field derives the from-field instead: 36.725 × 88.5 / 3.6725 = 885.
        assertEquals("885", text(ViewIds.fromAmount));
        assertEquals("36.725 AED = 885 INR", text(ViewIds.conversionResult));

        choose(ViewIds.fromCurrency, "USD");
        assertEquals("USD - US Dollar", text(ViewIds.fromCurrency));
        // The amount 885 carries over when the from-currency changes and is reconverted: 885 ×
        // 3.6725 = 3,250.1625, shown grouped as 3,250.162.
        assertEquals("885 USD = 3,250.162 AED", text(ViewIds.conversionResult));
        choose(ViewIds.toCurrency, "EUR");
        // 761.1 / 885 = 0.86, the EUR rate per dollar, which is also the 0.86 expected after
        // reopening.
        assertEquals("885 USD = 761.1 EUR", text(ViewIds.conversionResult));
        assertEquals("EUR - Euro", text(ViewIds.toCurrency));
        // The manager holds the chosen pair, and that is what the second openConverter restores.
        assertEquals("USD", CurrencyRateManager.getInstance(app()).getFromCurrency());
        assertEquals("EUR", CurrencyRateManager.getInstance(app()).getToCurrency());

        // Clearing the from-field empties the derived field and the summary too.
        activity.findViewById(ViewIds.clearFrom).performClick();
        assertEquals("", text(ViewIds.fromAmount));
        assertEquals("", text(ViewIds.toAmount));
        assertEquals("", text(ViewIds.conversionResult));

        activity.findViewById(ViewIds.disclaimer).performClick();
        Intent disclaimer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), disclaimer.getComponent().getClassName());
        assertEquals("https://www.currency-rates.example/cached/bic/currencyRatesDisclaimer", disclaimer.getDataString());

        // the next time, the stored choices come back
        openConverter();
        Network.await(() -> text(ViewIds.toAmount).length() > 0);
        assertEquals("USD - US Dollar", text(ViewIds.fromCurrency));
        assertEquals("EUR - Euro", text(ViewIds.toCurrency));
        assertEquals("0.86", text(ViewIds.toAmount));
    }

    @Test
    public void aCommaLocaleWritesAmountsThatParseBack() throws Exception {
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY the default decimal separator is a comma, yet the expected text
        // keeps a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            openConverter();
            Network.await(() -> text(ViewIds.toAmount).length() > 0);
            ((TextView) activity.findViewById(ViewIds.fromAmount)).setText("100");
            assertEquals("4.149718", text(ViewIds.toAmount));
        } finally {
            // The default locale is restored in finally so that later tests in the same JVM are
            // not formatted in German.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void serverErrorAndUnreachableHostShowTheirDialogs() throws Exception {
        StandInServers.start(emptyData.getRoot().toPath());
        openConverter();
        Network.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(error).getTitle().toString());
        assertEquals("Could not fetch the currency rates: the rates service is not available now, please try again later",
                shadowOf(error).getMessage().toString());
        // Request log lines end with the response status, so this finds a getCurrencies call
        // answered with 500.
        assertTrue(StandInServers.requests().stream().anyMatch(r -> r.contains("getCurrencies") && r.endsWith(" 500")));

        // The dialog shadow is reset so the next await only sees a newly shown dialog.
        ShadowAlertDialog.reset();
        StandInServers.stop();
        // Servers are stopped and singletons cleared, so the new manager fetches again and finds
        // no host.
        FreshProcess.start();
        openConverter();
        Network.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No internet connection. Please check your network settings.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void ratesAreFetchedAtMostEveryTenMinutesAndTheConfigIsKeptForADay() throws Exception {
        AppContext app = app();
        // Settling first makes the baseline count include the start-up fetches.
        Network.settle();
        CurrencyRateManager manager = CurrencyRateManager.getInstance(app);
        long fetches = Network.requestsTo("getCurrencies");

        // Rates fetched less than ten minutes ago are served from storage; the request count is
        // unchanged.
        assertNotNull(manager.getRates(app, "INR", (e, table) -> { }));
        assertEquals(fetches, Network.requestsTo("getCurrencies"));

        // Moving the last fetch 11 minutes back passes the ten-minute limit: getRates returns the
        // stored table marked stale and starts one fetch.
        prefs("CurrencyRates").edit().putLong("LAST_FETCH_TIME", new Date().getTime() - 11 * 60000).commit();
        CurrencyRateManager.RateTable stale = manager.getRates(app, "INR", (e, table) -> { });
        assertTrue(stale.stale);
        Network.await(() -> Network.requestsTo("getCurrencies") == fetches + 1);
        // the fetch asks for the rates of the hour bucket that the config sets (6 hours)
        int bucket = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6;
        assertTrue(StandInServers.requests().get(StandInServers.requests().size() - 1).contains("&h=" + bucket + " "));

        long configFetches = Network.requestsTo("/cached/config/bic");
        FreshProcess.start();
        // The new AppConfig reads the cached 6, not the default 2, and makes no config request.
        assertEquals(6, AppConfig.getInstance(app).getLong("currenciesUpdateFreqInHours", 2));
        assertEquals(configFetches, Network.requestsTo("/cached/config/bic"));

        prefs("com.example.androidapps.common.AppConfig.bic").edit()
                .putLong("LAST_CONFIG_FETCH_TIME", new Date().getTime() - 2 * 86400000L).commit();
        FreshProcess.start();
        AppConfig.getInstance(app);
        Network.await(() -> Network.requestsTo("/cached/config/bic") == configFetches + 1);
    }
}
