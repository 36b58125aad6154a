/*
 * Converts an amount between two currencies in both directions, using rate tables fetched through
 * CurrencyRateManager. onCreateView shows a loading state and starts country detection.
 * onCountryDetected picks the from and to currencies and calls loadRates, and the table it gets
 * reaches applyRates, either at once or later through onRatesResult. applyRates fills both
 * currency pickers, attaches the amount watchers and runs a first conversion. Conversion
 * multiplies by the to currency's rate, and a table is applied only when its base is the from
 * currency, so a new from currency needs a new table while a new to currency only recomputes. The
 * two amount fields rewrite each other, and four boolean flags stop one edit from bouncing back
 * and forth between them.
 */
package com.draravex.androidapps.bankinterestcalculator;

import app.common.AppContext;
import app.common.AppUtils;
import app.common.StringResources;
import app.lanvitec.Country;
import app.lanvitec.CurrencyRateManager;
import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draravex.androidapps.common.AppActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyConverterFragment extends AppActivity.TrackedFragment {
    /**
     * Set from beforeTextChanged until afterTextChanged of the from field; while it is true, the
     * to field's watcher does not convert back into the from field.
     */
    private boolean fromTextEditing = false;
    private boolean toTextEditing = false;
    /**
     * True while convertFromAmount writes the to field, so convertToAmount returns at once;
     * convertingFromAmount guards the reverse direction. Every exit path of each conversion resets
     * its own flag.
     */
    private boolean convertingToAmount = false;
    private boolean convertingFromAmount = false;
    private AutoCompleteTextView toCurrencyInput;
    private AutoCompleteTextView fromCurrencyInput;
    private EditText fromAmount;
    private EditText toAmount;
    private CurrencyRateManager.CurrencyRate fromCurrency;
    private CurrencyRateManager.CurrencyRate toCurrency;
    /**
     * Used for the editable amount fields: no grouping, at most six fraction digits, trailing
     * zeros dropped, and a decimal point in every locale, as parseDouble reads it back. For
     * example, 2.50 gives "2.5" and 0.1234567 gives "0.123457".
     */
    private final DecimalFormat rateFormat = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * Locale-aware format with grouping, used only for the result sentence and never parsed back.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private ProgressBar progressBar;
    /**
     * False from creation and again during a from-currency switch, until applyRates succeeds.
     * onRatesResult shows error dialogs only while it is false, so a failed refresh after rates
     * are shown keeps the old rates on screen without a dialog.
     */
    private boolean ratesLoaded;
    private ProgressDialog progressDialog;
    private TextView ratesDateText;
    private TextView disclaimerText;
    private TextView resultText;
    private ImageView clearFromButton;
    private ImageView clearToButton;

    /**
     * Each watcher converts only when the other field is not mid-edit. For example, typing "5" in
     * the from field sets fromTextEditing, converts and writes the to field; the to watcher then
     * sees fromTextEditing and skips convertToAmount.
     */
    private void addTextWatchers() {
        fromAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                fromTextEditing = true;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!toTextEditing)
                    convertFromAmount();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                fromTextEditing = false;
            }
        });

        toAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                toTextEditing = true;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!fromTextEditing)
                    convertToAmount();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                toTextEditing = false;
            }
        });
    }

    @Override
    public String getScreenName() {
        return "Currency converter screen";
    }

    /**
     * From the clear button, emptying the from field also fires its watcher, which clears the to
     * field through convertFromAmount.
     */
    private void clearFromInput() {
        fromAmount.setText("");
        resultText.setText("");
    }

    /**
     * The to field's watcher runs convertToAmount on the empty text, which clears the from field
     * and the result sentence too.
     */
    private void clearToInput() {
        toAmount.setText("");
    }

    /**
     * Example: from text "100" with a to rate of 0.012 writes "1.2" into the to field and a
     * sentence with 100 and 1.2 and both codes. Empty input clears the to field and the sentence;
     * text that parseDouble rejects, such as "." or "1e", leaves everything unchanged.
     */
    private void convertFromAmount() {
        if (convertingFromAmount) return;
        final String input = fromAmount.getText().toString();
        // Raised before the empty check because clearing the to field below also fires that
        // field's watcher.
        convertingToAmount = true;
        if (input.isEmpty()) {
            resultText.setText("");
            toAmount.setText("");
            convertingToAmount = false;
            return;
        }

        final double inputAmount;
        try {
            inputAmount = Double.parseDouble(input);
        } catch (NumberFormatException e) {
            convertingToAmount = false;
            return;
        }

        // setupToSpinner assigns toCurrency before applyRates makes the first call, and the table
        // rates are relative to the from currency.
        final CurrencyRateManager.CurrencyRate toRate = this.toCurrency;
        final double outputAmount = inputAmount * toRate.getRate();
        toAmount.setText(formatRate(outputAmount));
        resultText.setText(
                String.format(
                        "%s %s = %s %s", formatAmount(inputAmount), fromCurrency.code,
                        formatAmount(outputAmount), toRate.code));
        convertingToAmount = false;
    }

    /**
     * Inverse of convertFromAmount: the from amount is the to amount divided by the rate, so "1.2"
     * with a rate of 0.012 gives 100. An empty to field clears the from field and the sentence.
     */
    private void convertToAmount() {
        if (convertingToAmount) return;
        convertingFromAmount = true;
        final String toAmountStringInput = this.toAmount.getText().toString();

        if (toAmountStringInput.isEmpty()) {
            clearFromInput();
            convertingFromAmount = false;
            return;
        }

        final double toAmountInput;
        try {
            toAmountInput = Double.parseDouble(toAmountStringInput);
        } catch (NumberFormatException e) {
            convertingFromAmount = false;
            return;
        }

        final CurrencyRateManager.CurrencyRate toRate = this.toCurrency;
        final double fromAmountOutput = toAmountInput / toRate.getRate();
        // When the computed value equals the number already in the from field, the from text is
        // left alone, so its text and selection are not replaced.
        if (isSameAsInput(fromAmountOutput)) {
            convertingFromAmount = false;
            return;
        }
        fromAmount.setText(formatRate(fromAmountOutput));
        resultText.setText(
                String.format(
                        "%s %s = %s %s", formatAmount(toAmountInput), toRate.code,
                        formatAmount(fromAmountOutput), fromCurrency.code));
        convertingFromAmount = false;

    }

    private String formatRate(double rate) {
        return this.rateFormat.format(rate);
    }

    private String formatAmount(double amount) {
        return numberFormat.format(amount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutIds.currencyConverterFragment, container, false);
        final Activity activity = getActivity();
        // When detached from an activity, the bare view is returned and no field, listener or
        // loading state is set up.
        if (activity == null) return rootView;
        activity.setTitle(StringIds.currencyConverterTitle);
        fromCurrencyInput = rootView.findViewById(ViewIds.fromCurrency);
        toCurrencyInput = rootView.findViewById(ViewIds.toCurrency);
        fromAmount = rootView.findViewById(ViewIds.fromAmount);
        toAmount = rootView.findViewById(ViewIds.toAmount);
        progressBar = rootView.findViewById(ViewIds.progressBar);
        ratesDateText = rootView.findViewById(ViewIds.ratesDate);
        disclaimerText = rootView.findViewById(ViewIds.disclaimer);
        disclaimerText.setSelectAllOnFocus(true);
        resultText = rootView.findViewById(ViewIds.conversionResult);
        clearFromButton = rootView.findViewById(ViewIds.clearFrom);
        clearToButton = rootView.findViewById(ViewIds.clearTo);
        // On TV the keyboard is shown instead when a currency picker gains focus.
        if (!CalculatorUtils.isTv(activity)) {
            CalculatorUtils.showKeyboard(activity, rootView);
        }
        // Loading is shown before detection starts; conversion cannot run until the detection
        // callback picks currencies and a rate table arrives.
        showLoading();
        ratesLoaded = false;

        Country.detectCountry(activity, (e, country) -> {
            onCountryDetected(activity, e, (Country) country);
        });

        fromAmount.setSelectAllOnFocus(true);
        toAmount.setSelectAllOnFocus(true);
        bindClickListeners();
        setupDisclaimer();
        return rootView;
    }

    /**
     * Requests a table whose base is the from currency. A non-null return value is applied at
     * once; anything delivered to the callback goes to onRatesResult, which checks the base again.
     */
    private void loadRates() {
        // Called from asynchronous callbacks, so it bails out when the fragment is no longer
        // attached.
        if (!isAdded()) {
            Log.w("BIC", "fragment not added");
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        AppContext app = (AppContext) activity.getApplication();
        final CurrencyRateManager manager = CurrencyRateManager.getInstance(app);
        final CurrencyRateManager.RateTable rateTable = manager.getRates(activity, fromCurrency.code, (e, result) -> onRatesResult(app, e, (CurrencyRateManager.RateTable) result));
        if (rateTable != null)
            applyRates(rateTable);
    }

    /**
     * The old item-selected listeners are detached before the adapters are replaced, and setup
     * installs new ones. ratesLoaded is set before the first conversion. If any step throws, the
     * remaining steps are skipped and the exception is only reported.
     */
    private void applyRates(CurrencyRateManager.RateTable result) {
        fromCurrencyInput.setOnItemSelectedListener(null);
        toCurrencyInput.setOnItemSelectedListener(null);
        try {
            setupFromSpinner(result);
            setupToSpinner(result);

            ratesLoaded = true;
            addTextWatchers();
            convertFromAmount();
            showRatesDate(result);
            hideProgress();
        } catch (Exception e) {
            trackException(e, false);
        }
    }

    /**
     * Cancels the dialog only if it is still showing, so the second call made by applyRates after
     * onRatesResult has no further effect.
     */
    private void hideProgress() {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.INVISIBLE);
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private void bindClickListeners() {
        clearFromButton.setOnClickListener(this::onClearFromClick);
        clearToButton.setOnClickListener(this::onClearToClick);
    }

    /**
     * Compares the parsed from text with the computed value exactly, so "100" against 100.0 is
     * true. Empty or unparsable text gives false, and the caller then writes its value.
     */
    private boolean isSameAsInput(double fromAmountOutput) {
        final String inputString = fromAmount.getText().toString();
        if (inputString.isEmpty()) return false;
        try {
            final double inputDouble = Double.parseDouble(inputString);
            return inputDouble == fromAmountOutput;
        } catch (Exception e) {
            return false;
        }
    }

    private void onRatesResult(AppContext app, Exception e, CurrencyRateManager.RateTable result) {
        // Progress is hidden for every outcome. A no-connection error is reported only while no
        // rates are loaded; other errors fall through to the checks below.
        hideProgress();
        if (e != null) {
            Log.wtf("BIC", "exception while getting rates", e);
            if (e instanceof NoConnectionError && !ratesLoaded) {
                AppUtils.handleNoInternet(getActivity());
                return;
            }
        }

        // A missing table counts as a failure only before any rates are shown, and a ServerError
        // adds service detail to the message. Once rates are loaded, a null result is only logged.
        if (result == null && !ratesLoaded) {
            if (e instanceof ServerError) {
                AppUtils.showErroMessage(getActivity(),
                        StringResources.errorTitle,
                        getString(StringIds.ratesFetchError) + ": " + getString(StringIds.serviceErrorDetail));
            } else {
                AppUtils.showErroMessage(getActivity(), StringResources.errorTitle,
                        StringIds.ratesFetchError);
            }
            return;
        }

        Log.i("BIC", "got rates in BICApp");
        // A table whose base is no longer the from currency belongs to a currency the user has
        // switched away from, so it is dropped.
        if (result != null && result.base.equals(fromCurrency.code)) {
            applyRates(result);
        }
    }

    private void onClearFromClick(View view) {
        clearFromInput();
        final Bundle params = new Bundle();
        // The clear clicks only log an analytics event with the field name as its label.
        params.putInt("value", 1);
        trackFirebaseContentView("ui_action_currency_converter", "clear_click", "from", params);
    }

    private void onClearToClick(View view) {
        clearToInput();
        final Bundle params = new Bundle();
        params.putInt("value", 1);
        trackFirebaseContentView("ui_action_currency_converter", "clear_click", "to", params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus ends on the from field with its text selected, so typing replaces the amount.
        toAmount.requestFocus();
        fromAmount.requestFocus();
        fromAmount.selectAll();
    }

    /**
     * Clearing the picker text on focus lets typing filter the list, with suggestions from the
     * first character (threshold 1). Losing focus restores the label of the current from currency,
     * whatever text was typed.
     */
    private void onFromFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            fromCurrencyInput.setText("");
            if (CalculatorUtils.isTv(getActivity()))
                CalculatorUtils.showKeyboard(getActivity(), view);
        } else {
            fromCurrencyInput.setText(fromCurrency.toString());
        }
    }

    private void onFromSelected(ArrayAdapter<CurrencyRateManager.CurrencyRate> adapter, AdapterView<?> parent, View view, int position, long id) {
        // Choosing the currency already in use does nothing. Otherwise rates are marked not
        // loaded, loading is shown and a new table is requested. The choice is saved in the
        // manager, and onCountryDetected restores it on a later visit.
        if (this.fromCurrency.equals(adapter.getItem(position))) return;
        fromCurrency = adapter.getItem(position);
        ratesLoaded = false;
        fromCurrencyInput.clearFocus();
        fromAmount.selectAll();
        showLoading();
        this.loadRates();
        AppContext app = (AppContext) getActivity().getApplication();
        CurrencyRateManager.getInstance(app).setFromCurrency(fromCurrency.code);
        final Bundle params = new Bundle();
        params.putInt("value", 1);
        trackFirebaseContentView("ui_action_currency_converter", "from_spinner_select", fromCurrency.name, params);
    }

    /**
     * Same focus handling as onFromFocusChanged, for the to picker.
     */
    private void onToFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            toCurrencyInput.setText("");
            if (CalculatorUtils.isTv(getActivity()))
                CalculatorUtils.showKeyboard(getActivity(), view);
        } else {
            toCurrencyInput.setText(toCurrency.toString());
        }
    }

    private void onToSelected(ArrayAdapter<CurrencyRateManager.CurrencyRate> adapter, AdapterView<?> parent, View view, int position, long id) {
        // A new to currency needs no new table: the conversion reruns with the current table, and
        // the choice is saved for onCountryDetected.
        toCurrency = adapter.getItem(position);
        convertFromAmount();
        AppContext app = (AppContext) getActivity().getApplication();
        CurrencyRateManager.getInstance(app).setToCurrency(toCurrency.code);
        final Bundle params = new Bundle();
        params.putInt("value", 1);
        trackFirebaseContentView("ui_action_currency_converter", "to_spinner_select", toCurrency.name, params);
    }

    private void onCountryDetected(Activity activity, Exception e, Country result) {
        // Half the progress marks country detection as done; hideProgress fills it once rates
        // arrive.
        progressBar.setProgress(50);
        // Fallbacks: an undetected country becomes India, and a country with no currency code
        // becomes INR. A stored from currency overrides the local one.
        if (result == null) {
            result = new Country("India", "IN");
        }
        String localCurrencyCode = result.getCurrencyCode();
        if (localCurrencyCode == null) localCurrencyCode = "INR";
        final AppContext app = (AppContext) activity.getApplication();
        final CurrencyRateManager cm = CurrencyRateManager.getInstance(app);

        final String lastFromCurrency = cm.getFromCurrency();
        final String lastToCurrency = cm.getToCurrency();
        // These objects carry only a code and a rate of 1. setupFromSpinner puts the from one
        // first in its list, and setupToSpinner swaps the to one for the table entry that matches
        // it.
        if (lastFromCurrency != null) {
            fromCurrency = new CurrencyRateManager.CurrencyRate(lastFromCurrency, 1);
        } else {
            fromCurrency = new CurrencyRateManager.CurrencyRate(localCurrencyCode, 1);
        }

        // With no stored to currency, toCurrency stays null and setupToSpinner takes the table's
        // first entry.
        if (lastToCurrency != null) {
            toCurrency = new CurrencyRateManager.CurrencyRate(lastToCurrency, 1);
        }

        this.loadRates();
    }

    private void onDisclaimerClick(View view) {
        // An explicit intent to the app's own WebViewActivity, which loads the disclaimer page
        // given as the intent data.
        Intent disclaimerIntent = new Intent();
        disclaimerIntent.setPackage(getActivity().getPackageName());
        disclaimerIntent.setClass(getActivity().getApplicationContext(), WebViewActivity.class);
        disclaimerIntent.setData(Uri.parse("https://www.currency-rates.example/cached/bic/currencyRatesDisclaimer"));
        startActivity(disclaimerIntent);
    }

    /**
     * The from list holds the current from currency first, followed by the table entries, and list
     * selection 0 points at it. A blank amount is seeded with "1", so the first conversion shows
     * the rate for one unit.
     */
    private void setupFromSpinner(CurrencyRateManager.RateTable rates) {
        ArrayAdapter<CurrencyRateManager.CurrencyRate> fromArrayAdapter
                = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item);
        fromArrayAdapter.add(fromCurrency);
        fromArrayAdapter.addAll(rates.rates);

        fromCurrencyInput.setAdapter(fromArrayAdapter);
        fromCurrencyInput.setListSelection(0);
        fromCurrencyInput.setTextIsSelectable(false);
        fromCurrencyInput.setText(fromCurrency.toString());
        fromCurrencyInput.setThreshold(1);
        if (!CalculatorUtils.isTv(getActivity()))
            fromCurrencyInput.setCompletionHint("Click to select");
        fromCurrencyInput.setHint("Type Currency name or symbol");
        fromCurrencyInput.setOnFocusChangeListener(this::onFromFocusChanged);
        if (fromAmount.getText().toString().isEmpty()) {
            fromAmount.setText("1");
            fromAmount.selectAll();
        }
        fromCurrencyInput.setOnItemClickListener((parent, view, position, id) -> onFromSelected(fromArrayAdapter, parent, view, position, id));
        // Selection path for keys or a D-pad; it matches onFromSelected except that it does not
        // save the choice in the manager.
        fromCurrencyInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
                if (fromCurrency.equals(fromArrayAdapter.getItem(position))) return;
                fromCurrency = fromArrayAdapter.getItem(position);
                ratesLoaded = false;
                fromCurrencyInput.clearFocus();
                fromAmount.selectAll();
                showLoading();
                loadRates();

                final Bundle params = new Bundle();
                params.putInt("value", 1);
                trackFirebaseContentView("ui_action_currency_converter", "from_spinner_select", fromCurrency.name, params);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The to list holds only the table entries. The previous to currency is kept if the table
     * contains it; otherwise the first entry is used.
     */
    private void setupToSpinner(CurrencyRateManager.RateTable rates) {
        toCurrencyInput.setTextIsSelectable(false);
        toCurrencyInput.setThreshold(1);
        if (!CalculatorUtils.isTv(getActivity()))
            toCurrencyInput.setCompletionHint("Click to select");
        toCurrencyInput.setHint("Type Currency name or symbol");
        toCurrencyInput.setOnFocusChangeListener(this::onToFocusChanged);
        final ArrayAdapter<CurrencyRateManager.CurrencyRate> toAdapter = new ArrayAdapter<>(
                getActivity(),
                LayoutIds.currencyDropdownItem);
        toAdapter.addAll(rates.rates);
        toCurrencyInput.setAdapter(toAdapter);
        if (toCurrency != null && (toAdapter.getPosition(toCurrency) != -1)) {
            int position = toAdapter.getPosition(toCurrency);
            toCurrencyInput.setListSelection(position);
            // The table's own entry replaces the saved object, so its real rate is used rather
            // than 1.
            toCurrency = toAdapter.getItem(position);
        } else {
            toCurrencyInput.setListSelection(0);
            toCurrency = toAdapter.getItem(0);
        }
        if (toCurrency == null) toCurrencyInput.setText("");
        else toCurrencyInput.setText(toCurrency.toString());
        toCurrencyInput.setOnItemClickListener((parent, view, position, id) -> onToSelected(toAdapter, parent, view, position, id));

        // Matches onToSelected except that the choice is not saved in the manager.
        toCurrencyInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
                toCurrency = toAdapter.getItem(position);
                convertFromAmount();
                final Bundle params = new Bundle();
                params.putInt("value", 1);
                trackFirebaseContentView("ui_action_currency_converter", "to_spinner_select", toCurrency.name, params);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Styles the link text with an underline, cyan on TV and blue elsewhere. A tap opens the
     * disclaimer page through onDisclaimerClick.
     */
    private void setupDisclaimer() {
        if (this.disclaimerText == null) return;
        final SpannableString content = new SpannableString(getString(StringIds.disclaimerLink));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        final Activity activity = getActivity();
        if (activity == null) return;
        int color = CalculatorUtils.isTv(activity) ? Color.CYAN : Color.BLUE;
        content.setSpan(new ForegroundColorSpan(color), 0, content.length(), 0);
        this.disclaimerText.setText(content);
        this.disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());
        this.disclaimerText.setOnClickListener(this::onDisclaimerClick);
    }

    /**
     * Each call opens a new dialog that is neither indeterminate nor cancelable and stores it, so
     * hideProgress closes the latest one.
     */
    private void showLoading() {
        //show progress
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressDialog = ProgressDialog.show(
                getActivity(),
                "Loading", "Fetching currency rates",
                false, false);
    }

    private void showRatesDate(CurrencyRateManager.RateTable rates) {
        // Uses the default locale's date style.
        final String date = DateFormat.getDateInstance().format(rates.timestamp);
        ratesDateText.setText(String.format("Rates as on %s", date));

    }
}
