/*
 * TV version of the main screen. onCreate sends non-TV devices to MainActivity. Otherwise it
 * starts an AppActivityUtils ad helper, inflates the TV layout and adds the same InfoFragment and
 * SummaryFragment pair under the same tags as MainActivity. A menu button opens a PopupMenu built
 * from the shared menu resource, and each selection goes through AppSpecificUtilsImpl. The options
 * menu shows the calculator item only when a calculator app is installed.
 */
package com.draravex.androidapps.bankinterestcalculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draravex.androidapps.common.AppActivityUtils;
import com.draravex.androidapps.common.TvAppActivity;

import app.ui.LayoutIds;
import app.ui.RawIds;
import app.ui.ViewIds;

public final class TvMainActivity extends TvAppActivity implements AboutHost {

    /**
     * Set only in the fresh-start branch of onCreate. Unlike MainActivity, it is not looked up by
     * tag after recreation, so it stays null then. getNavigator does not use it.
     */
    MenuFragment tabletMenuFragment;
    /**
     * Created in onCreate after the TV check. loadOrRemoveAd calls it, so that method needs
     * onCreate to have reached this point.
     */
    AppActivityUtils adManager;

    @Override
    public MenuFragment getNavigator() {
        return MenuFragment.findTabletMenu(getXFragmentManager(), getResources());
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, which showPopupMenu uses as the PopupMenu context.
        return this;
    }

    /**
     * Does nothing here, whereas MainActivity reloads its ad.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void finish() {
        ViewGroup view = (ViewGroup) (this.getWindow().getDecorView());
        view.removeAllViews();
        super.finish();
    }

    @Override
    public int getMainContainerId() {
        return ViewIds.mainFragmentContainer;
    }

    @Override
    public void loadOrRemoveAd() {
        adManager.loadOrRemoveAd();
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception err) {
            Log.e("BIC", "Exception on back pressed", err);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is the reverse of MainActivity's. The return after finish() stops the ad
        // helper and layout setup from running on non-TV devices.
        if (!CalculatorUtils.isTv(this)) {
            trackFirebaseContentView("launch_main_app_from_tv_activity", "main_app", "tv_activity", null);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }
        // The ad helper is created and started before the layout is inflated.
        adManager = new AppActivityUtils(this);
        adManager.onCreate();

        setContentView(LayoutIds.activityTvMain);
        FragmentManager supportFragmentManager = getXFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        int mainContainerId = getMainContainerId();
        // Only a fresh start adds the two fragments; after recreation the FragmentManager restores
        // them.
        if (savedInstanceState == null) {
            tabletMenuFragment = new InfoFragment();
            tabletMenuFragment.setArguments(getIntent().getExtras());
            fragmentTransaction.add(mainContainerId, tabletMenuFragment, "mainActivity.mainFragment");

            tabletMenuFragment = new SummaryFragment();
            tabletMenuFragment.setArguments(getIntent().getExtras());
            fragmentTransaction.add(ViewIds.tabletMenuContainer, tabletMenuFragment, "tablet_menu");
        }
        fragmentTransaction.commit();
        // Precondition: the TV layout must contain menuButton, or findViewById returns null and
        // the next line throws.
        Button menuButton = findViewById(ViewIds.menuButton);
        menuButton.setOnClickListener(v -> showPopupMenu(v));
        trackFirebaseContentView("Main Activity", "launch", "tv_main_activity", null);
    }

    private void showPopupMenu(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(getContext(), anchorView);
        popupMenu.inflate(RawIds.mainMenu);

        // Set listener for menu item clicks
        popupMenu.setOnMenuItemClickListener(item -> handlePopupMenuItem(item));

        // Show the popup menu
        popupMenu.show();
    }

    /**
     * The item goes through the shared menu handling, which also logs analytics. The method always
     * returns false, whatever that handling returns.
     */
    private boolean handlePopupMenuItem(MenuItem item) {
        new AppSpecificUtilsImpl().onOptionsItemSelected(item, this);
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(RawIds.mainMenu, menu);

        // Only the calculator item is changed: it is visible exactly when CalculatorUtils finds a
        // calculator installed. Every other item keeps its default visibility.
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == ViewIds.menuCalculator) {
                if (CalculatorUtils.isCalculatorInstalled(this)) {
                    menuItem.setVisible(true);
                } else {
                    menuItem.setVisible(false);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception from setVisible is caught and ignored.
        try {
            setVisible(false);
        } catch (Exception err) {
        }
    }

    @Override
    public void openAboutUsFragment() {
        AboutHost.super.openAboutUsFragment();
    }

    @Override
    public void trackFirebaseContentView(String view, String analyticsName, String objectName, Bundle bundle) {
        // The bundle argument is not passed on; the helper always receives null instead.
        this.getAppActivityUtils().trackFirebaseContentView(view, analyticsName, objectName, null);
    }
}
