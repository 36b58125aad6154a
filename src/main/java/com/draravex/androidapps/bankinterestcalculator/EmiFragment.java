/*
 * Computes a monthly loan instalment from a loan amount, an annual percentage rate and a repayment
 * period in months. The calculate button runs validateInputs first. On failure, showError reads
 * the lastError it left; on success, showResult calls computeEmi, which parses the three fields
 * again.
 */
package com.draravex.androidapps.bankinterestcalculator;

import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draravex.androidapps.common.AppActivity;

/**
 * lastError is set only by validateInputs and read only by showError.
 */
public final class EmiFragment extends AppActivity.TrackedFragment {
    private EditText rateInput;
    private EditText loanAmountInput;
    private EditText periodInput;
    private TextView resultText;
    private ErrorMessage lastError;

    @Override
    public String getScreenName() {
        return "EMI screen";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutIds.emiFragment, container, false);
        getActivity().setTitle(StringIds.emiTitle);
        final Button calculateButton = rootView.findViewById(ViewIds.calculateButton);
        loanAmountInput = rootView.findViewById(ViewIds.loanAmount);
        rateInput = rootView.findViewById(ViewIds.rateOfInterest);
        periodInput = rootView.findViewById(ViewIds.repaymentPeriod);
        resultText = rootView.findViewById(ViewIds.emiResult);
        if (!CalculatorUtils.isTv(getActivity()))
            CalculatorUtils.showKeyboard(getActivity(), rootView);
        calculateButton.setOnClickListener(this::onCalculateClick);
        return rootView;
    }

    private void onCalculateClick(View view) {
        if (!validateInputs()) {
            showError();
            return;
        }
        this.showResult();
    }

    @Override
    public void onDestroyView() {
        getActivity().setTitle(StringIds.titleDefault);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated focuses the rate field first, but onStart runs later, so the loan amount
        // field ends up focused.
        loanAmountInput.requestFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rateInput.requestFocus();
    }

    /**
     * Uses the standard formula P·r·(1+r)^n / ((1+r)^n − 1), with r as the annual percentage
     * divided by 1200. Example: 100000 at 12% for 12 months gives r = 0.01 and (1.01)^12 ≈
     * 1.126825, so about 1000 × 8.8849 ≈ 8884.88 a month.
     */
    public double computeEmi() {
        double principal = Double.parseDouble(loanAmountInput.getText().toString());
        double roi = Double.parseDouble(rateInput.getText().toString());
        double interestRate = roi / 100.0;
        double months = Double.parseDouble(periodInput.getText().toString());

        double monthlyInterest = interestRate / 12;
        // Without interest the amount is repaid in equal parts.
        if (monthlyInterest == 0) return principal / months;
        double poweredFactor = Math.pow(1 + monthlyInterest, months);
        return principal * monthlyInterest * (poweredFactor / (poweredFactor - 1));
    }

    public void showResult() {
        // The string resource formats the double result.
        resultText.setText(getString(StringIds.emiResultFormat, computeEmi()));
    }

    public void showError() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Error");
        alertDialog.setMessage(ErrorMessage.getMessage(lastError));
        alertDialog.setPositiveButton("OK", EmiFragment::dismissError);
        alertDialog.show();
    }

    /**
     * Fields are checked in order: amount, rate, period. The first one that is empty or not a
     * number, or a zero period, is stored in lastError for showError.
     */
    public boolean validateInputs() {
        if (!CalculatorUtils.isNumber(loanAmountInput)) {
            lastError = ErrorMessage.LOAN_AMOUNT_NOT_ENTERED;
            return false;
        }
        if (!CalculatorUtils.isNumber(rateInput)) {
            lastError = ErrorMessage.ROI_NOT_ENTERED;
            return false;
        }
        // A zero period is rejected because both computeEmi branches would then divide by zero.
        if (!CalculatorUtils.isNumber(periodInput) || Double.parseDouble(periodInput.getText().toString()) == 0) {
            lastError = ErrorMessage.PERIOD_NOT_ENTERED;
            return false;
        }

        return true;
    }

    /**
     * Does nothing; the dialog's OK button simply closes it.
     */
    private static void dismissError(DialogInterface dialog, int which) {
    }

    /**
     * Each constant holds the dialog text for the first field that failed validation.
     */
    enum ErrorMessage {
        LOAN_AMOUNT_NOT_ENTERED("Please enter the loan amount"),
        ROI_NOT_ENTERED("Please enter the Rate of interest"),
        PERIOD_NOT_ENTERED("Please enter the period of repayment")
        ;

        private String message;

        ErrorMessage(String message) {
            this.message = message;
        }

        static String getMessage(ErrorMessage errorMessage) {
            return errorMessage.message;
        }
    }
}
