/*
 * Checks MainActivity's start screen and its hand-off on television devices. Singletons are
 * cleared before every test so app state from other test classes does not leak in. The first test
 * drains the looper after setup, then asserts the toolbar title and that every calculator menu
 * entry exists in the main fragment. The second builds the activity with the television qualifier
 * and checks it starts TvMainActivity and finishes.
 */
package com.draravex.androidapps.bankinterestcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    @Test
    public void showsInfoScreenAndCalculatorMenuUnderToolbar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup commits the main fragment, but its transaction runs only when the looper is
        // drained.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Bank Interest Calculator", activity.getSupportActionBar().getTitle().toString());
        View info = activity.getSupportFragmentManager().findFragmentByTag("mainActivity.mainFragment").getView();
        int[] items = {ViewIds.menuFixedDeposit, ViewIds.menuRecurringDeposit, ViewIds.menuEmi,
                ViewIds.menuLanviTec, ViewIds.menuForexConverter, ViewIds.menuShare};
        for (int item : items) {
            assertNotNull(info.findViewById(item));
        }
        assertEquals("Fixed Deposit", ((TextView) info.findViewById(ViewIds.menuFixedDeposit)).getText().toString());
        // isShown is true only if the view and all its ancestors are visible, so this also checks
        // the container.
        assertTrue(info.findViewById(ViewIds.menuFixedDeposit).isShown());
        assertTrue(activity.findViewById(ViewIds.headerView).isShown());
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionIsSentOnToTvMainActivity() {
        // Android takes an activity that finishes in onCreate straight to onDestroy
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the billing answer that arrives after the hand-off finds no ad slot to fill
        shadowOf(Looper.getMainLooper()).idle();
    }
}
