/*
 * Fixed-deposit screen that computes the maturity value of a single deposit. The Calculate button
 * runs validateInputs, which either records the first bad field in error for showError or lets
 * showResult format the value of calculateMaturity. calculateMaturity reads the three text fields
 * and the compounding radio group through getCompoundingPeriods, which falls back to quarterly.
 * Views are bound in onCreateView, and the title set there is reset in onDestroyView.
 */
package com.draravex.androidapps.bankinterestcalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draravex.androidapps.common.AppActivity;

import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

/**
 * Fixed-deposit calculator screen. Inputs are checked for holding a number before
 * calculateMaturity parses them as doubles.
 */
public final class FixedDepositFragment extends AppActivity.TrackedFragment {
    /**
     * Bound in onCreateView; every method that reads these fields runs only after the view exists.
     */
    private EditText premiumInput;
    private EditText rateInput;
    private EditText periodInput;
    private TextView resultView;
    /**
     * Written only by a failing validateInputs and read by showError. A later successful
     * validation leaves the old value in place.
     */
    private FdInputError error;

    private RadioGroup compoundingGroup;

    /**
     * Validation must come first, because calculateMaturity parses the fields without catching
     * NumberFormatException.
     */
    private void onCalculateClick(View view) {
        if (!this.validateInputs()) {
            showError();
            return;
        }
        showResult();
    }

    /**
     * Example: premium 1000, rate 12 and period 12 months with n = 4 give rate 0.12, a period of 1
     * year, and 1000 * 1.03^4 ≈ 1125.51.
     */
    public double calculateMaturity() {
        int n = this.getCompoundingPeriods();

        final double premium = Double.parseDouble(this.premiumInput.getText().toString());
        final double rate = Double.parseDouble(this.rateInput.getText().toString()) / 100.0;
        final double period = Double.parseDouble(this.periodInput.getText().toString()) / 12.0;

        // Compound interest: period is in years, compounded n times per year
        return premium * Math.pow(1.0 + rate / n, period * n);
    }

    /**
     * Needs error to have been set by a failed validateInputs, since getMessage dereferences it.
     * The OK handler does nothing, and pressing the button dismisses the dialog.
     */
    public void showError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Error");
        builder.setMessage(FdInputError.getMessage(this.error));
        builder.setPositiveButton("OK", (dialog, which) -> FixedDepositFragment.dismissError(dialog, which));
        builder.show();
    }

    @Override
    public String getScreenName() {
        return "FD screen";
    }

    public void showResult() {
        // The maturity is passed as a double format argument to the fdResultFormat string.
        resultView.setText(this.getString(StringIds.fdResultFormat, calculateMaturity()));
    }

    /**
     * Each constant carries the dialog text for one missing field, as fixed English strings rather
     * than resources.
     */
    enum FdInputError {
        PREMIUM_NOT_ENTERED("Please enter the premium amount of the fixed deposit"),
        ROI_NOT_ENTERED("Please enter the Rate of interest of the fixed deposit"),
        PERIOD_NOT_ENTERED("Please enter the period of the fixed deposit");

        private String message;

        FdInputError(String message) {
            this.message = message;
        }

        static String getMessage(FdInputError fdInputError) {
            return fdInputError.message;
        }
    }

    public int getCompoundingPeriods() {
        try {
            // Returns -1 when nothing is checked. The button is then looked up through the
            // activity rather than the fragment's view.
            int checkedId = this.compoundingGroup.getCheckedRadioButtonId();

            CompoundFrequency freq = CompoundFrequency.fromName(((RadioButton) getActivity().findViewById(checkedId)).getTag().toString());
            // fromName returning null for an unrecognised tag also falls back to quarterly.
            if (freq == null) {
                freq = CompoundFrequency.QUARTERLY;
            }
            return freq.getPeriodsPerYear();
        } catch (Exception ex) {
            return CompoundFrequency.QUARTERLY.getPeriodsPerYear();
        }
    }

    /**
     * Checks the fields in order and stops at the first one that is empty or not a number, so only
     * one error is reported at a time.
     */
    public boolean validateInputs() {
        if (!CalculatorUtils.isNumber(this.premiumInput)) {
            this.error = FdInputError.PREMIUM_NOT_ENTERED;
            return false;
        }
        if (!CalculatorUtils.isNumber(this.rateInput)) {
            this.error = FdInputError.ROI_NOT_ENTERED;
            return false;
        }
        if (!CalculatorUtils.isNumber(this.periodInput)) {
            this.error = FdInputError.PERIOD_NOT_ENTERED;
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated unattached; the fragment manager adds the returned view to the container.
        View view = layoutInflater.inflate(LayoutIds.fragmentFixedDeposit, viewGroup, false);

        this.getActivity().setTitle(StringIds.titleFixedDeposit);
        // Required for onOptionsItemSelected below to receive menu selections.
        this.setHasOptionsMenu(true);

        Button button = view.findViewById(ViewIds.fdCalculateButton);
        this.premiumInput = view.findViewById(ViewIds.fdPremiumInput);
        this.rateInput = view.findViewById(ViewIds.fdRateInput);
        this.periodInput = view.findViewById(ViewIds.fdPeriodInput);
        this.resultView = view.findViewById(ViewIds.fdResultView);
        this.compoundingGroup = view.findViewById(ViewIds.fdCompoundingGroup);

        // The keyboard is not forced up on TV devices.
        if (!CalculatorUtils.isTv(this.getActivity())) {
            CalculatorUtils.showKeyboard(this.getActivity(), view);
        }

        button.setOnClickListener(v -> this.onCalculateClick(v));
        return view;
    }

    @Override
    public void onDestroyView() {
        this.getActivity().setTitle(StringIds.titleDefault);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every item routed to this fragment, whatever its id, triggers app sharing.
        return ShareAppHelper.shareApp(this.getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onViewCreated, so focus moves here from the rate field to the premium
        // field.
        this.premiumInput.requestFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rateInput.requestFocus();
    }

    /**
     * Empty handler passed to the OK button.
     */
    private static void dismissError(DialogInterface dialogInterface, int which) {
    }


}
