/*
 * Shows the page given by the launching intent's data URI in a web view with JavaScript and zoom
 * on. Link clicks are filtered: the exact host app.appsite.example opens the calculator app, other
 * appsite.example pages (other than the starting URI) close the activity, Play Store links go to
 * an external app when one resolves, and mailto links start an email. Back walks the web history
 * before leaving. The options menu reuses the calculator menu with the remove-ads item hidden.
 */
package com.draravex.androidapps.bankinterestcalculator;

import app.common.ColorResources;
import app.common.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.draravex.androidapps.common.AppActivity;

import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.ui.StringIds;

public class WebViewActivity extends AppActivity {
    @Override
    public String getAdmobAppId() {
        return getString(StringIds.admobAppId);
    }

    @Override
    public int getAdViewId() {
        return 0;
    }

    @Override
    public void openAboutUsFragment() {

    }

    /**
     * Stays null when the intent has no URI, which onBackPressed checks for.
     */
    WebView webView;
    @Override
    public void onBackPressed() {
        try {
            // Back first steps through the page history; any exception is logged and swallowed, so
            // the press then does nothing.
            if (webView != null && webView.canGoBack())
                webView.goBack();
            else
                super.onBackPressed();
        }
        catch (Exception e) {
            Log.e("BIC", "Exception on back pressed", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityWebView);
        setHomeAsUpEnabled(false);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With no URI the layout is shown but nothing is loaded and no client is set.
        if (uri == null) {
            Log.e("BIC", "no intent URI");
            return;
        }
        Log.i("BIC", "opening " + uri);
        webView = findViewById(ViewIds.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorResources.primary));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                String domain = url.getHost();
                String path = url.getPath();
                if (domain != null) {
                    Log.i("BIC", "domain: " +  domain + ", path: " + path);
                    // An exact host match is handled before the suffix check below, so it never
                    // closes the activity.
                    if (domain.equals("app.appsite.example")) {
                        CalculatorUtils.openCalculatorApp(WebViewActivity.this);
                        return true;
                    }
                    if (domain.endsWith("appsite.example") && path != null &&
                            (path.equals("/") || path.endsWith(".html")) && ! url.equals(uri)) {
                        // another site page was requested: leave the web view instead
                        WebViewActivity.super.onBackPressed();
                        return true;
                    }
                    Context context = WebViewActivity.this;
                    // A Play Store link opens externally only when some app resolves it; a failed
                    // start is ignored but still counts as handled, and with no resolver the link
                    // falls through to the checks below.
                    if (domain.endsWith("play.google.com")) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, url);
                        if (viewIntent.resolveActivity(context.getPackageManager()) != null) {
                            try {
                                context.startActivity(viewIntent);
                            }
                            catch (Exception e) {
                            }
                            return true;
                        }
                    }
                }
                String scheme = url.getScheme();
                if (scheme != null && scheme.startsWith("mailto")) {
                    // The recipient comes from the part after "mailto:", with a fixed subject.
                    AppUtils.sendMail(WebViewActivity.this, url.getSchemeSpecificPart(), "Bank interest calculator feedback");
                    return true;
                }

                // Any other link gets the default handling, which loads it in this web view.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.loadUrl(uri.toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        CalculatorUtils.populateOptionsMenu(this, menu);

        // hide the remove-ads item in the web view
        MenuItem removeAdsMenuItem = menu.findItem(AppUtils.getAppSpecificUtils(getApplicationContext()).getRemoveAdMenuItem(
                this));
        // populateOptionsMenu must have added this item, as setVisible is called without a null
        // check.
        removeAdsMenuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * These three ids name views of the web view layout for the base activity to use as main view,
     * padding view and toolbar.
     */
    @Override
    protected int getMainViewId() {
        return ViewIds.mainView;
    }

    @Override
    protected int getPaddingViewId() {
        return ViewIds.paddingView;
    }

    @Override
    protected int getToolbarId() {
        return ViewIds.toolbar;
    }
}
