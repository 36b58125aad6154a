/*
 * Robolectric tests of the three calculators reached from the main menu fragment: fixed deposit,
 * recurring deposit and loan EMI. Each test opens a calculator through its menu entry, types into
 * the inputs, presses calculate and reads the result text. Empty or unparsable input must leave
 * the result empty and show an alert naming the first bad field, checked in field order.
 */
package com.draravex.androidapps.bankinterestcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {
    private MainActivity activity;

    @Before
    public void startMainActivity() throws Exception {
        FreshProcess.start();
        // Every test begins at the main menu from a fresh process state.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View menuItem(int id) {
        // Menu entries live in the fragment tagged mainActivity.mainFragment, so they are looked
        // up in that fragment's view.
        return activity.getSupportFragmentManager().findFragmentByTag("mainActivity.mainFragment")
                .getView().findViewById(id);
    }

    private void open(int id) {
        menuItem(id).performClick();
        idle();
    }

    private void type(int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    /**
     * Clicks the button, idles so the result is written, and returns the result text; an empty
     * string means nothing was shown.
     */
    private String press(int button, int result) {
        activity.findViewById(button).performClick();
        idle();
        return ((TextView) activity.findViewById(result)).getText().toString();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private void assertErrorDialog(String message, int button, int result) {
        // An error must leave the result empty and show an alert with the given message. The alert
        // is dismissed so the next check reads a new dialog.
        assertEquals("", press(button, result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    @Test
    public void fixedDepositCompoundsByTheCheckedFrequencyAndBackReturnsToTheMenu() {
        open(ViewIds.menuFixedDeposit);
        assertEquals("Fixed Deposit", title());
        type(ViewIds.fdPremiumInput, "10000");
        type(ViewIds.fdRateInput, "8");
        type(ViewIds.fdPeriodInput, "12");
        RadioGroup group = activity.findViewById(ViewIds.fdCompoundingGroup);

        // With no frequency checked, the result matches quarterly compounding: 10000 × (1 +
        // 0.08/4)^4 = 10824.32 over 12 months.
        assertEquals("Maturity amount: 10824.32", press(ViewIds.fdCalculateButton, ViewIds.fdResultView));
        group.check(R.id.fd_quarterly);
        assertEquals("Maturity amount: 10824.32", press(ViewIds.fdCalculateButton, ViewIds.fdResultView));
        group.check(R.id.fd_monthly);
        // Monthly: 10000 × (1 + 0.08/12)^12 ≈ 10830.00.
        assertEquals("Maturity amount: 10830.00", press(ViewIds.fdCalculateButton, ViewIds.fdResultView));
        group.check(R.id.fd_yearly);
        // Yearly: a single period at 8%, giving 10800.00.
        assertEquals("Maturity amount: 10800.00", press(ViewIds.fdCalculateButton, ViewIds.fdResultView));

        // Back leaves the calculator: the default title returns, the result view is gone and the
        // menu shows again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(activity.getString(app.ui.StringIds.titleDefault), title());
        assertNull(activity.findViewById(ViewIds.fdResultView));
        assertTrue(menuItem(ViewIds.menuFixedDeposit).isShown());
    }

    @Test
    public void fixedDepositNamesTheFirstEmptyField() {
        open(ViewIds.menuFixedDeposit);
        assertErrorDialog("Please enter the premium amount of the fixed deposit", ViewIds.fdCalculateButton, ViewIds.fdResultView);
        type(ViewIds.fdPremiumInput, "10000");
        assertErrorDialog("Please enter the Rate of interest of the fixed deposit", ViewIds.fdCalculateButton, ViewIds.fdResultView);
        type(ViewIds.fdRateInput, "8");
        assertErrorDialog("Please enter the period of the fixed deposit", ViewIds.fdCalculateButton, ViewIds.fdResultView);
        // a field that is not a number is named like an empty one
        type(ViewIds.fdPeriodInput, ".");
        assertErrorDialog("Please enter the period of the fixed deposit", ViewIds.fdCalculateButton, ViewIds.fdResultView);
    }

    @Test
    public void recurringDepositSumsQuarterlyCompoundedInstallments() {
        open(ViewIds.menuRecurringDeposit);
        assertEquals("Recurring Deposit", title());
        type(ViewIds.rdPremiumInput, "1000");
        type(ViewIds.rdRateInput, "12");
        type(ViewIds.rdPeriodInput, "12");
        ((RadioGroup) activity.findViewById(ViewIds.rdCompoundingGroup)).check(R.id.rd_quarterly);

        // Twelve installments of 1000 at 12% compounded quarterly total 12801.07, against 12000
        // paid in.
        assertEquals("Maturity amount: 12801.07", press(ViewIds.rdCalculateButton, ViewIds.rdResultView));
        ((RadioGroup) activity.findViewById(ViewIds.rdCompoundingGroup)).check(R.id.rd_half_yearly);
        // Half-yearly must give a different total; that is the only check on that frequency.
        assertNotEquals("Maturity amount: 12801.07", press(ViewIds.rdCalculateButton, ViewIds.rdResultView));
    }

    @Test
    public void recurringDepositNamesTheFirstEmptyField() {
        open(ViewIds.menuRecurringDeposit);
        assertErrorDialog("Please enter the installment amount of the recurring deposit", ViewIds.rdCalculateButton, ViewIds.rdResultView);
        type(ViewIds.rdPremiumInput, "1000");
        assertErrorDialog("Please enter the Rate of interest of the recurring deposit", ViewIds.rdCalculateButton, ViewIds.rdResultView);
        type(ViewIds.rdRateInput, "12");
        assertErrorDialog("Please enter the period of the recurring deposit", ViewIds.rdCalculateButton, ViewIds.rdResultView);
        type(ViewIds.rdPeriodInput, ".");
        assertErrorDialog("Please enter the period of the recurring deposit", ViewIds.rdCalculateButton, ViewIds.rdResultView);
    }

    @Test
    public void emiOfALoan() {
        open(ViewIds.menuEmi);
        assertEquals("Loan EMI", title());
        type(ViewIds.loanAmount, "100000");
        type(ViewIds.rateOfInterest, "12");
        type(ViewIds.repaymentPeriod, "12");

        // With r = 12%/12 = 0.01 and n = 12: 100000 × 0.01 × 1.01^12 / (1.01^12 − 1) ≈ 8884.88.
        assertEquals("Monthly EMI: 8884.88", press(ViewIds.calculateButton, ViewIds.emiResult));
        type(ViewIds.rateOfInterest, "0");
        // At a zero rate the result is the plain split 100000 / 12 = 8333.33.
        assertEquals("Monthly EMI: 8333.33", press(ViewIds.calculateButton, ViewIds.emiResult));
    }

    @Test
    public void emiNamesTheFirstEmptyField() {
        open(ViewIds.menuEmi);
        assertErrorDialog("Please enter the loan amount", ViewIds.calculateButton, ViewIds.emiResult);
        type(ViewIds.loanAmount, "100000");
        assertErrorDialog("Please enter the Rate of interest", ViewIds.calculateButton, ViewIds.emiResult);
        type(ViewIds.rateOfInterest, "12");
        assertErrorDialog("Please enter the period of repayment", ViewIds.calculateButton, ViewIds.emiResult);
        type(ViewIds.repaymentPeriod, ".");
        assertErrorDialog("Please enter the period of repayment", ViewIds.calculateButton, ViewIds.emiResult);
        // A period of 0 is rejected with the same period message as an empty field.
        type(ViewIds.repaymentPeriod, "0");
        assertErrorDialog("Please enter the period of repayment", ViewIds.calculateButton, ViewIds.emiResult);
    }
}
