/*
 * Screen where the user picks a country, then a bank, and the chosen bank's source address loads
 * in an embedded WebView. onCreateView disables both spinners, configures the web view and
 * progress bar, and asks a DepositRateRepository for the country list. bindCountrySpinner fills
 * the country spinner, and each country choice flows through loadBankRates into bindBankSpinner.
 * Choosing a bank loads its source URL, and both country and bank choices are logged as content
 * views. Load failures are surfaced to the user only when they are connection errors.
 */
package app.ui;

import app.common.AppUtils;
import app.lanvitec.Bank;
import app.lanvitec.Country;
import app.lanvitec.DepositRateRepository;
import com.android.volley.NoConnectionError;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.draravex.androidapps.common.AppActivity;

public final class LanviTecFragment extends AppActivity.TrackedFragment {
    /**
     * Holds the current page view; it is replaced in each onCreateView and destroyed in onDestroy.
     * The bank listener reads this field at the moment a bank is picked, so it loads into the
     * latest view.
     */
    WebView webView;

    /**
     * Only a NoConnectionError shows the no-internet message. Any other exception is dropped, and
     * the affected spinner is left as it was.
     */
    private void handleLoadError(Exception exc) {
        if (exc instanceof NoConnectionError) {
            showNoInternetMessage();
        }
    }

    /**
     * Handles the result of getRates. An error takes precedence over an adapter, and a null
     * adapter without an error changes nothing. The spinner is enabled only after its adapter is
     * in place.
     */
    private void bindBankSpinner(
        Spinner spinner,
        Exception exc,
        SpinnerAdapter adapter
    ) {
        if (exc != null) {
            handleLoadError(exc);
        } else if (adapter != null) {
            spinner.setAdapter(adapter);
            spinner.setEnabled(true);
        }
    }

    /**
     * Handles the result of the country list load. After filling and enabling the country spinner,
     * it looks up the repository's saved country, if any. It selects that country by index and
     * requests its banks directly, then attaches CountrySelectedListener for later choices.
     */
    private void bindCountrySpinner(
        Spinner countrySpinner,
        DepositRateRepository depositRateRepository,
        Spinner bankSpinner,
        Exception exc,
        SpinnerAdapter adapter
    ) {
        if (exc != null) {
            handleLoadError(exc);
        } else if (adapter != null) {
            countrySpinner.setAdapter(adapter);
            countrySpinner.setEnabled(true);
            Country selectedCountry = depositRateRepository.getSelectedCountry();
            if (selectedCountry != null) {
                selectCurrentItem(countrySpinner, adapter, selectedCountry);
                loadBankRates(selectedCountry, depositRateRepository, bankSpinner);
            }
            countrySpinner.setOnItemSelectedListener(
                new CountrySelectedListener(this, depositRateRepository, bankSpinner));
        }
    }

    /**
     * Shared by bindCountrySpinner and CountrySelectedListener. Rates are requested by country
     * code, and the callback's adapter is cast to SpinnerAdapter before binding.
     */
    void loadBankRates(Country country, DepositRateRepository depositRateRepository, Spinner spinner) {
        depositRateRepository.getRates(country.getCode(), (exc, adapter) -> 
            bindBankSpinner(spinner, exc, (SpinnerAdapter) adapter));
    }

    /**
     * Linear scan that compares items with equals; the first match is selected and the scan stops.
     * For example, if the saved country equals item 2 of 5, setSelection(2) runs. With no match,
     * the spinner keeps its current selection.
     */
    private void selectCurrentItem(Spinner spinner, SpinnerAdapter adapter, Country country) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (adapter.getItem(i).equals(country)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    private void showNoInternetMessage() {
        AppUtils.handleNoInternet(getActivity());
    }

    private void trackBankSelection(String bankName) {
        trackFirebaseContentView("deposit_rates", "bank_selection", bankName, new Bundle());
    }

    /**
     * Bank tracking sends an empty bundle, whereas country tracking also puts the name under the
     * key location.
     */
    void trackCountrySelection(String countryName) {
        Bundle bundle = new Bundle();
        bundle.putString("location", countryName);
        trackFirebaseContentView("deposit_rates", "country_selection", countryName, bundle);
    }

    @Override
    public String getScreenName() {
        return "Deposit Rates screen";
    }

    @Override
    public View onCreateView(
        LayoutInflater layoutInflater,
        ViewGroup viewGroup,
        Bundle bundle
    ) {
        Log.v("BIC", "onCreateView");
        View rootView = layoutInflater.inflate(LayoutIds.fragmentLanviTec, viewGroup, false);
        getActivity().setTitle(StringIds.titleLanviTec);
        Spinner countrySpinner = rootView.findViewById(ViewIds.spinnerCountry);
        // Both spinners start disabled and are enabled only by the load callbacks, once their
        // adapters exist.
        countrySpinner.setEnabled(false);
        Spinner bankSpinner = rootView.findViewById(ViewIds.spinnerBank);
        bankSpinner.setEnabled(false);
        WebView webView = rootView.findViewById(ViewIds.webView);
        // When the view is rebuilt while this fragment lives, the earlier WebView is destroyed
        // before the field is overwritten, so only one is kept.
        if (this.webView != null) this.webView.destroy();
        this.webView = webView;
        webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed host lookup is treated as no connection.
                if (errorCode == ERROR_HOST_LOOKUP) {
                    showNoInternetMessage();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every clicked link itself.
                return false;
            }
        });
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Cached pages are used even when stale.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDatabaseEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setSaveFormData(true);
        settings.setDisplayZoomControls(false);
        ProgressBar progressBar = rootView.findViewById(ViewIds.progressBar);
        progressBar.setMax(100);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The title reads Loading... on every update and is restored only at 100.
                LanviTecFragment.this.getActivity().setTitle("Loading...");
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    LanviTecFragment.this.getActivity().setTitle(StringIds.titleLanviTec);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        DepositRateRepository depositRateRepository = 
            new DepositRateRepository(getActivity(), getActivity().getApplication());
        depositRateRepository.loadCountriesAdapter((exc, adapter) -> 
            bindCountrySpinner(countrySpinner, depositRateRepository, bankSpinner, exc, (SpinnerAdapter) adapter));
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Bank bank = (Bank) adapterView.getAdapter().getItem(position);
                // The cast requires Bank items. The bank's source string is loaded as a URL into
                // the current view, and then the choice is logged.
                LanviTecFragment.this.webView.loadUrl(bank.getSource());
                LanviTecFragment.this.trackBankSelection(bank.getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        WebView webView = this.webView;
        if (webView != null) {
            // Any exception from destroy is swallowed so that super.onDestroy still runs; the
            // field keeps its reference.
            try {
                webView.destroy();
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Sets the default title before the view is released, replacing the title that
        // onCreateView set.
        getActivity().setTitle(StringIds.titleDefault);
        super.onDestroyView();
    }
}
