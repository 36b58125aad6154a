/*
 * Tests the deposit rates screen, a LanviTecFragment. Its country and bank spinners are filled
 * from StandInServers, and the WebView loads the chosen bank's page. The stored country decides
 * whether the menu entry shows, and an unreachable host brings up a dialog. startMainActivity
 * builds MainActivity, settles the network and returns the menu entry. choose sets a spinner
 * position and drains the looper so the selection listener runs. The choice is kept in the
 * "LanviTec" preferences under selectedCountryCode.
 */
package com.draravex.androidapps.bankinterestcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.lanvitec.Country;
import app.ui.LanviTecFragment;
import app.ui.ViewIds;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class DepositRatesTest extends WithStandIns {
    private MainActivity activity;

    private static SharedPreferences depositPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LanviTec", 0);
    }

    private View startMainActivity() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up requests must finish before the menu entry's visibility reflects the loaded
        // data.
        Network.settle();
        return activity.getSupportFragmentManager().findFragmentByTag("mainActivity.mainFragment")
                .getView().findViewById(ViewIds.menuLanviTec);
    }

    private static List<String> items(SpinnerAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared by toString, which gives the names the spinner shows.
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    private void choose(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String loadedPage() {
        return shadowOf((WebView) activity.findViewById(ViewIds.webView)).getLastLoadedUrl();
    }

    @Test
    public void depositRatesListTheCountriesAndTheChosenCountrysBanksAndLoadTheChosenBank() throws Exception {
        Network.settle();
        View menuItem = startMainActivity();
        menuItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.parallelContainer) instanceof LanviTecFragment);
        assertEquals("Deposit Rates", activity.getSupportActionBar().getTitle().toString());
        Spinner countries = activity.findViewById(ViewIds.spinnerCountry);
        Spinner banks = activity.findViewById(ViewIds.spinnerBank);
        assertEquals(Arrays.asList("India", "United States", "United Kingdom"), items(countries.getAdapter()));
        assertEquals("India", countries.getSelectedItem().toString());
        // the chosen country and the one cached by its code are one country
        assertEquals(1, new HashSet<>(Arrays.asList(countries.getSelectedItem(), new Country("IN", "IN"))).size());
        assertEquals(Arrays.asList("State Bank", "Union Bank"), items(banks.getAdapter()));
        // The first bank is loaded without any selection being made.
        assertEquals("https://rates.bank-in-state.example/deposits", loadedPage());

        choose(ViewIds.spinnerBank, 1);
        assertEquals("https://rates.bank-in-union.example/fixed-deposits", loadedPage());

        // Position 2 is United Kingdom; its banks come over the network, hence the await.
        choose(ViewIds.spinnerCountry, 2);
        Network.await(() -> items(banks.getAdapter()).contains("Crown Savings"));
        assertEquals(Arrays.asList("Crown Savings", "Thames Building Society"), items(banks.getAdapter()));
        // The country is stored by its code, not its name.
        assertEquals("GB", depositPrefs().getString("selectedCountryCode", null));
    }

    @Test
    public void theMenuItemShowsOnlyForAListedCountryAndAnUnreachableHostShowsNoInternet() throws Exception {
        Network.settle();
        depositPrefs().edit().putString("selectedCountryCode", "JP").commit();
        // JP is not among the listed countries, so the entry is GONE.
        assertEquals(View.GONE, startMainActivity().getVisibility());

        depositPrefs().edit().putString("selectedCountryCode", "IN").commit();
        View menuItem = startMainActivity();
        assertEquals(View.VISIBLE, menuItem.getVisibility());
        menuItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Servers stop before United States is chosen, so its bank fetch cannot reach a host.
        StandInServers.stop();
        choose(ViewIds.spinnerCountry, 1);
        Network.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No internet connection. Please check your network settings.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
