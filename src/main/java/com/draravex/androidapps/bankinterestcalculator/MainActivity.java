/*
 * Main screen for non-TV devices. onCreate sends TV devices to TvMainActivity. Otherwise it
 * inflates the main layout and, on a fresh start, adds an InfoFragment to the main container and a
 * SummaryFragment to the tablet menu container in one transaction. After recreation it looks up
 * the existing tablet menu by tag instead. The other overrides give the shared AppActivity base
 * its view and ad ids, route the about screen to AboutHost and hide the keyboard on pause.
 */
package com.draravex.androidapps.bankinterestcalculator;

import app.common.ColorResources;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draravex.androidapps.common.AppActivity;

import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

public final class MainActivity extends AppActivity implements AboutHost {

    /**
     * After onCreate this holds the SummaryFragment tagged "tablet_menu". During the fresh-start
     * branch it briefly holds the InfoFragment first.
     */
    MenuFragment tabletMenuFragment;

    @Override
    public MenuFragment getNavigator() {
        // Looks the menu up through the FragmentManager each time rather than returning the field.
        return MenuFragment.findTabletMenu(getXFragmentManager(), this.getResources());
    }


    @Override
    public void refresh() {
        // Refreshing this screen only reloads its ad.
        reloadAd();
    }

    @Override
    public void finish() {
        ViewGroup view = (ViewGroup) (this.getWindow().getDecorView());
        view.removeAllViews();
        super.finish();
    }

    @Override
    public int getAdViewId() {
        return ViewIds.adView;
    }

    @Override
    public String getAdmobAppId() {
        return getString(StringIds.admobAppId);
    }

    @Override
    public int getMainContainerId() {
        return ViewIds.mainFragmentContainer;
    }

    @Override
    protected int getMainViewId() {
        return ViewIds.contentView;
    }

    @Override
    protected int getPaddingViewId() {
        return ViewIds.paddingView;
    }

    @Override
    protected int getToolbarId() {
        return ViewIds.headerView;
    }

    @Override
    public void onBackPressed() {
        // Any exception from the base back handling is logged under tag "BIC" and swallowed
        // instead of propagating.
        try {
            super.onBackPressed();
        } catch (Exception err) {
            Log.e("BIC", "Exception on back pressed", err);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The redirect runs before setContentView, so a TV launch never inflates this layout. The
        // return keeps the rest of onCreate from running after finish().
        if (CalculatorUtils.isTv(this)) {
            trackFirebaseContentView("launch_tv_app_from_main_activity", "tv_app", "main_activity", null);
            startActivity(new Intent(getApplicationContext(), TvMainActivity.class));
            finish();
            return;
        }
        setContentView(LayoutIds.activityMain);
        setHomeAsUpEnabled(false);

        FragmentManager supportFragmentManager = getXFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        int mainContainerId = getMainContainerId();
        // Fragments are added only on a fresh start, because after recreation the FragmentManager
        // restores them and adding them again would duplicate them.
        if (savedInstanceState == null) {
            // Both fragments receive the launching intent's extras as their arguments.
            tabletMenuFragment = new InfoFragment();
            tabletMenuFragment.setArguments(getIntent().getExtras());
            // AppSpecificUtilsImpl finds this fragment by the tag "mainActivity.mainFragment" when
            // it opens the other-apps screen.
            fragmentTransaction.add(mainContainerId, tabletMenuFragment, "mainActivity.mainFragment");

            tabletMenuFragment = new SummaryFragment();
            tabletMenuFragment.setArguments(getIntent().getExtras());
            fragmentTransaction.add(ViewIds.tabletMenuContainer, tabletMenuFragment, "tablet_menu");
        } else {
            // After recreation the field is filled from the restored fragment tagged
            // "tablet_menu".
            tabletMenuFragment = (MenuFragment) supportFragmentManager.findFragmentByTag("tablet_menu");
        }
        // The commit also runs in the recreation branch, with an empty transaction.
        fragmentTransaction.commit();
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorResources.primaryDark));
        trackFirebaseContentView("Main Activity", "launch", "main_activity", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // CalculatorUtils fills the menu before the base class handles it.
        CalculatorUtils.populateOptionsMenu(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i("bic:MainActivity", "menu item selected");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen is paused.
        CalculatorUtils.hideKeyboard(this, this.getWindow());
    }

    @Override
    public void openAboutUsFragment() {
        AboutHost.super.openAboutUsFragment();
    }
}
