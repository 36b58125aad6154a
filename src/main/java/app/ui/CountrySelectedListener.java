/*
 * Spinner listener that reacts to a country choice in three steps. It requests that country's bank
 * rates, saves the country as the repository's selection, and then logs the country's label.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.lanvitec.Country;
import app.lanvitec.DepositRateRepository;

class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
    final DepositRateRepository depositRateRepository;
    final LanviTecFragment lanviTecFragment;
    final Spinner spinner;

    CountrySelectedListener(LanviTecFragment lanviTecFragment, DepositRateRepository depositRateRepository, Spinner spinner) {
        this.lanviTecFragment = lanviTecFragment;
        this.depositRateRepository = depositRateRepository;
        this.spinner = spinner;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast requires Country items; an adapter holding any other type throws
        // ClassCastException here.
        Country country = (Country) adapterView.getAdapter().getItem(position);
        lanviTecFragment.loadBankRates(country, depositRateRepository, spinner);
        depositRateRepository.setSelectedCountry(country);
        lanviTecFragment.trackCountrySelection(country.getLabel());
    }

    /**
     * Does nothing, so the bank spinner and the saved country stay as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
