/*
 * Contract for activities that host the About screen: openAboutUsFragment has getNavigator's
 * MenuFragment swap in an AboutPreferenceFragment, casting this to Activity.
 */
package com.draravex.androidapps.bankinterestcalculator;

import android.app.Activity;

import about.AboutPreferenceFragment;

public interface AboutHost {

    int getMainContainerId();
    void refresh();
    MenuFragment getNavigator();

    default void openAboutUsFragment() {
        MenuFragment navigator = this.getNavigator();
        navigator.swapFragments(null, new AboutPreferenceFragment(), (Activity) this);
    }
}
