/*
 * Application class that supplies fixed identity values (ad unit id, short name "bic", tracker
 * config) and warms data on a background thread at startup. That thread first preloads deposit
 * rates and reports any failure through trackException. It then detects the country and, if the
 * country has a currency code, asks CurrencyRateManager for that currency's rates. The loaded
 * rates are only logged here.
 */
package com.draravex.androidapps.bankinterestcalculator;

import app.common.AppContext;

import android.util.Log;

import app.ui.StringIds;
import app.ui.StyleIds;

import app.lanvitec.Country;
import app.lanvitec.CurrencyRateManager;
import app.lanvitec.DepositRateRepository;

public final class BICApp extends AppContext {
    @Override
    public String getAdUnitId() {
        return getString(StringIds.adUnitId);
    }

    @Override
    public String getFullName() {
        return getPackageName();
    }

    @Override
    public String getShortName() {
        return "bic";
    }

    @Override
    public int getTrackerXML() {
        return StyleIds.trackerConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The catch sits before startConfigLoad, so country detection and the rate request still
        // run when the preload throws.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    DepositRateRepository depositRateRepository = new DepositRateRepository(getApplicationContext(), BICApp.this);
                    depositRateRepository.preLoad();
                } catch (Exception e) {
                    trackException(e, false);
                }
                BICApp.startConfigLoad(BICApp.this);
            }
        }.start();
    }

    static void startConfigLoad(BICApp app) {
        app.loadConfig();
    }

    private void loadConfig() {
        Country.detectCountry(this, (err, country) -> this.onCountryDetected(err, (Country) country));
    }

    private void onCountryDetected(Exception err, Country country) {
        // The error argument is not read; a null country or a null currency code simply ends the
        // chain here.
        if (country == null) return;

        String currencyCode = country.getCurrencyCode();
        if (currencyCode == null) return;

        CurrencyRateManager crm = CurrencyRateManager.getInstance(this);
        crm.getRates(this, currencyCode, (err1, rateTable) -> onRatesLoaded(err1, (CurrencyRateManager.RateTable) rateTable));
    }

    /**
     * Only logs that rates arrived; the rate table is not kept by this class.
     */
    private static void onRatesLoaded(Exception err, CurrencyRateManager.RateTable rateTable) {
        Log.i("BIC", "got rates in BICApp");
    }

    @Override
    public boolean hasConfig() {
        return true;
    }
}
