/*
 * Holds an app id and a class name, both read from string resources, and setUpLink installs a
 * click listener that passes them to AppUtils.openApp.
 */
package com.draravex.androidapps.common.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.AppUtils;

/**
 * A label of another app: a click opens that app, or its store page when it is not installed.
 */
public class AppLinkTextView extends AppCompatTextView {
    private String appId;
    private String className;

    public AppLinkTextView(Context context) {
        super(context);
    }

    public void setAppId(int appIdRes) {
        this.appId = getContext().getString(appIdRes);
    }

    public void setClassName(int classNameRes) {
        this.className = getContext().getString(classNameRes);
    }

    public void setUpLink() {
        // The lambda reads the fields at click time, not when it is installed, so the setters may
        // run before or after this; a field never set is passed on as null.
        setOnClickListener(view -> AppUtils.openApp(getContext(), appId, className));
    }
}
