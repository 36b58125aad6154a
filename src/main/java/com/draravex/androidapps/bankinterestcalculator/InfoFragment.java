/*
 * Info screen that supplies MenuFragment with the info layout, inflated without attaching it to
 * the container.
 */
package com.draravex.androidapps.bankinterestcalculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.LayoutIds;

public final class InfoFragment extends MenuFragment {
    @Override
    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentInfo, container, false);
    }
}
