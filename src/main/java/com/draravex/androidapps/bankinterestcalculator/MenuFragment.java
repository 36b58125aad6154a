/*
 * Builds a menu screen whose view layout comes from each subclass and wires its six items to click
 * handlers. Most items open a fragment through swapFragments, which places fragments in the host's
 * main and parallel containers. The host must implement AboutHost, which gives the main container
 * id and a refresh hook called after each swap. The deposit rates item is revealed only after an
 * asynchronous country load finds the selected country. The share item opens the app-sharing
 * helper and logs an analytics event.
 */
package com.draravex.androidapps.bankinterestcalculator;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import app.ui.ViewIds;
import app.ui.StringIds;
import app.ui.LanviTecFragment;

import app.lanvitec.DepositRateRepository;

public abstract class MenuFragment extends Fragment {
    /**
     * Set to this fragment on resume, and to the new main fragment (possibly null) on each swap.
     */
    Fragment currentFragment = null;

    /**
     * Returns null when no fragment has the "tablet_menu" tag; a tagged fragment of another class
     * makes the cast throw ClassCastException.
     */
    public static MenuFragment findTabletMenu(FragmentManager fragmentManager, Resources resources) {
        return (MenuFragment) fragmentManager.findFragmentByTag("tablet_menu");
    }

    /**
     * The returned view must contain all six menu item ids, because onCreateView sets listeners on
     * each without a null check.
     */
    abstract View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view;
        try {
            view = createView(inflater, parent, savedInstanceState);
        }
        catch (Exception e) {
            // On failure the error is logged and null is returned, so the fragment has no view and
            // no listeners are wired.
            Log.e("BIC", "exception while creating view for " + getClass().getName(), e);
            return null;
        }

        // wire up the menu items
        FragmentActivity activity = getActivity();
        // Without an attached activity the view is returned with no listeners and no title change.
        if (activity == null)
            return view;
        activity.setTitle(StringIds.menuTitle);
        TextView fixedDepositText = view.findViewById(ViewIds.menuFixedDeposit);
        TextView recurringDepositText = view.findViewById(ViewIds.menuRecurringDeposit);
        TextView emiText = view.findViewById(ViewIds.menuEmi);
        TextView lanviTecText = view.findViewById(ViewIds.menuLanviTec);
        TextView forexConverterText = view.findViewById(ViewIds.menuForexConverter);
        TextView shareText = view.findViewById(ViewIds.menuShare);
        fixedDepositText.setOnClickListener(v -> openFixedDeposit(activity, v));
        recurringDepositText.setOnClickListener(v -> openRecurringDeposit(activity, v));
        emiText.setOnClickListener(v -> openEmi(activity, v));
        lanviTecText.setOnClickListener(v -> openLanviTec(activity, v));
        forexConverterText.setOnClickListener(v -> openCurrencyConverter(activity, v));
        shareText.setOnClickListener(v -> onShareClicked(v));

        // the deposit rates item is shown only for supported countries
        DepositRateRepository repository = new DepositRateRepository(activity, activity.getApplication());
        // The callback runs when loading finishes; the raw List cast lets the loaded countries
        // reach showIfInList unchanged.
        repository.loadCountries((error, countries) -> showIfInList(repository, lanviTecText, error, (List) countries));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setCurrentFragment(this);
    }

    private void openFixedDeposit(FragmentActivity activity, View v) {
        swapFragments(new FixedDepositFragment(), null, activity);
    }

    private void openRecurringDeposit(FragmentActivity activity, View v) {
        swapFragments(new RecurringDepositFragment(), null, activity);
    }

    private void openEmi(FragmentActivity activity, View v) {
        swapFragments(new EmiFragment(), null, activity);
    }

    private void openLanviTec(FragmentActivity activity, View v) {
        // Unlike the other items, this clears the main container and puts the new fragment in the
        // parallel container.
        swapFragments(null, new LanviTecFragment(), activity);
    }

    private void openCurrencyConverter(FragmentActivity activity, View v) {
        swapFragments(new CurrencyConverterFragment(), null, activity);
    }

    private void onShareClicked(View v) {
        shareApp();
    }

    private static void showIfInList(DepositRateRepository repository, TextView menuText,
                                     Exception error, List countries) {
        // This only ever makes the item visible; an error, a null list or a missing country leaves
        // its layout visibility as it was.
        if (error == null && countries != null && countries.contains(repository.getSelectedCountry()))
            menuText.setVisibility(View.VISIBLE);
    }

    /**
     * A null argument empties that container; a non-null one is shown if already added, otherwise
     * it replaces the container's contents.
     */
    void swapFragments(Fragment main, Fragment parallel, Activity activity) {
        // The activity must implement AboutHost, or this cast throws ClassCastException.
        AboutHost aboutHost = (AboutHost)activity;
        int mainContainerId = aboutHost.getMainContainerId();
        setCurrentFragment(main);
        FragmentManager fragmentManager = getParentFragmentManager();
        boolean doAdd = false;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (main == null) {
            Fragment mainFragment = fragmentManager.findFragmentById(mainContainerId);
            if (mainFragment != null && mainFragment.isAdded()) {
                transaction.remove(mainFragment);
                doAdd = true;
            }
        }
        else {
            if (main.isAdded())
                transaction.show(main);
            else
                transaction.replace(mainContainerId, main);
            doAdd = true;
        }

        //swapping tablet
        if (parallel == null) {
            Fragment parallelFragment = fragmentManager.findFragmentById(ViewIds.parallelContainer);
            if (parallelFragment != null && parallelFragment.isAdded()) {
                transaction.remove(parallelFragment);
                doAdd = true;
            }
        }
        else {
            if (parallel.isAdded())
                transaction.show(parallel);
            else
                transaction.replace(ViewIds.parallelContainer, parallel);
            doAdd = true;
        }
        // A back stack entry is added only if a container changed, so Back undoes the swap; e.g.
        // with main and parallel both null and both containers empty, nothing is added but the
        // empty transaction is still committed.
        if (doAdd)
            transaction.addToBackStack(null);

        // commit schedules the transaction rather than running it at once, so refresh below runs
        // before the fragments have actually changed.
        transaction.commit();

        aboutHost.refresh();
    }

    private void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    public void shareApp() {
        Activity activity = getActivity();
        if (activity == null) return;
        ShareAppHelper.shareApp(activity);
        // After the share helper is started, the analytics event is sent with a value of 1.
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        ((BICApp)activity.getApplication()).trackFirebase("main_menu_selection_Share_this_app", bundle);
    }
}
