/*
 * Recurring-deposit screen that computes the maturity of equal monthly installments. It follows
 * the same flow as the fixed-deposit screen: Calculate runs validateInputs, then calls either
 * showError with the recorded RdInputError or showResult with calculateRecurringMaturity. The
 * installment, the rate in percent and the period in months come from the text fields. The
 * compounding count per year comes from the checked radio button's tag and defaults to quarterly.
 */
package com.draravex.androidapps.bankinterestcalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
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

public final class RecurringDepositFragment extends AppActivity.TrackedFragment {
    /**
     * Bound in onCreateView and read by the calculation and validation methods.
     */
    private EditText premiumInput;
    private EditText rateInput;
    private EditText periodInput;
    private TextView resultView;
    private RadioGroup compoundingGroup;
    /**
     * Set by a failing validateInputs for showError; it is not cleared when a later validation
     * passes.
     */
    private RdInputError error;

    /**
     * Validation comes first, since calculateRecurringMaturity parses the fields unguarded.
     */
    private void onCalculateClick(View v) {
        if (!this.validateInputs()) {
            showError();
            return;
        }
        showResult();
    }

    /**
     * Example: 1000 monthly at 12% for 12 months, quarterly (n=4). periodFactor = 1.03 and compoundings = 4,
     * so the numerator is 1000 * 0.1255 = 125.51. The denominator is 1 - 1.03^(-1/3) ≈ 0.0098,
     * giving about 12800. A zero rate earns nothing, so the installments are summed.
     */
    public double calculateRecurringMaturity() {
        double premium;
        int n = this.getCompoundingPeriods();

        premium = Double.parseDouble(this.premiumInput.getText().toString());
        final double rate = Double.parseDouble(this.rateInput.getText().toString()) / 100.0;
        final double period = Double.parseDouble(this.periodInput.getText().toString()) / 12.0;

        // Besides giving the plain sum, this branch avoids 0/0: with rate 0, periodFactor is 1, so
        // the numerator and denominator would both be zero. For example, 500 over 6 months gives
        // 500 * 0.5 * 12 = 3000.
        if (rate == 0) return premium * period * 12;
        // Maturity of monthly installments compounded n times per year
        double periodFactor = rate / n + 1.0;
        // Number of compounding steps over the term; 12 months compounded quarterly gives 1 * 4 =
        // 4.
        double compoundings = period * n;
        double numerator = premium * (Math.pow(periodFactor, compoundings) - 1.0);

        // Unary minus applies to n before the double division, so n = 4 gives -0.333. With m =
        // periodFactor^(n/12) - 1 as the equivalent monthly rate, the denominator equals m / (1 +
        // m). The result is therefore the future value of installments paid at the start of each
        // month.
        return numerator / (1.0 - Math.pow(periodFactor, - n / 12.0));
    }

    /**
     * Requires error from a failed validateInputs. The OK handler is empty, and pressing the
     * button dismisses the dialog.
     */
    public void showError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Error");
        builder.setMessage(RdInputError.getMessage(this.error));
        builder.setPositiveButton("OK", (dialog, which) -> RecurringDepositFragment.dismissError(dialog, which));
        builder.show();
    }

    @Override
    public String getScreenName() {
        return "RD screen";
    }

    public void showResult() {
        resultView.setText(this.getString(StringIds.rdResultFormat, calculateRecurringMaturity()));
    }

    /**
     * Dialog texts, one per missing field, as fixed English strings.
     */
    enum RdInputError {
        PREMIUM_NOT_ENTERED("Please enter the installment amount of the recurring deposit"),
        ROI_NOT_ENTERED("Please enter the Rate of interest of the recurring deposit"),
        PERIOD_NOT_ENTERED("Please enter the period of the recurring deposit");

        private String message;

        RdInputError(String message) {
            this.message = message;
        }

        static String getMessage(RdInputError rdInputError) {
            return rdInputError.message;
        }
    }

    public int getCompoundingPeriods() {
        try {
            // Returns -1 when nothing is checked. The lookup goes through the activity, and any
            // failure or unknown tag below yields the quarterly default.
            int checkedId = this.compoundingGroup.getCheckedRadioButtonId();

            CompoundFrequency freq = CompoundFrequency.fromName(((RadioButton) getActivity().findViewById(checkedId)).getTag().toString());
            if (freq == null) {
                freq = CompoundFrequency.QUARTERLY;
            }
            return freq.getPeriodsPerYear();
        } catch (Exception ex) {
            return CompoundFrequency.QUARTERLY.getPeriodsPerYear();
        }
    }

    /**
     * Stops at the first field that is empty or not a number, in the order installment, rate,
     * period.
     */
    public boolean validateInputs() {
        if (!CalculatorUtils.isNumber(this.premiumInput)) {
            this.error = RdInputError.PREMIUM_NOT_ENTERED;
            return false;
        }
        if (!CalculatorUtils.isNumber(this.rateInput)) {
            this.error = RdInputError.ROI_NOT_ENTERED;
            return false;
        }
        if (!CalculatorUtils.isNumber(this.periodInput)) {
            this.error = RdInputError.PERIOD_NOT_ENTERED;
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.fragmentRecurringDeposit, viewGroup, false);

        // There is no setHasOptionsMenu call here, unlike on the fixed-deposit screen.
        this.getActivity().setTitle(StringIds.titleRecurringDeposit);


        Button button = view.findViewById(ViewIds.rdCalculateButton);
        this.premiumInput = view.findViewById(ViewIds.rdPremiumInput);
        this.rateInput = view.findViewById(ViewIds.rdRateInput);
        this.periodInput = view.findViewById(ViewIds.rdPeriodInput);
        this.resultView = view.findViewById(ViewIds.rdResultView);
        this.compoundingGroup = view.findViewById(ViewIds.rdCompoundingGroup);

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
    public void onStart() {
        super.onStart();
        // Runs after onViewCreated, so the premium field ends up with focus rather than the rate
        // field.
        this.premiumInput.requestFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rateInput.requestFocus();
    }

    /**
     * Empty handler for the dialog's OK button.
     */
    private static void dismissError(DialogInterface dialogInterface, int which) {
    }


}
