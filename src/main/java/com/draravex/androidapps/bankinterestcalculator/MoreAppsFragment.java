/*
 * Shows a grid of links to related apps, plus two buttons that open store web pages.
 * populateAppGrid builds three AppLinkTextView items, styles them and serves them through an
 * adapter that returns the stored views directly. It then starts a worker thread whose
 * availability check may, via runOnUiThread, append one more link to the same list and refresh the
 * grid. The title is set when the view is created and restored to the default when it is
 * destroyed.
 */
package com.draravex.androidapps.bankinterestcalculator;

import app.common.ResultCallback;
import app.common.DrawableResources;
import app.common.StringResources;
import app.common.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.draravex.androidapps.common.view.AppLinkTextView;

import java.util.ArrayList;
import java.util.List;

import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

public class MoreAppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = this.getActivity();

        // The title is set only while the fragment is attached.
        if (activity != null) {
            activity.setTitle(StringIds.titleMoreApps);
        }

        // Inflated unattached; the fragment manager adds the view to the container.
        View view = inflater.inflate(LayoutIds.fragmentMoreApps, container, false);

        GridView gridView = view.findViewById(ViewIds.moreAppsGrid);
        this.populateAppGrid(activity, gridView);

        Button collectionButton = view.findViewById(ViewIds.collectionButton);
        this.bindCollectionButton(activity, collectionButton);

        Button developerButton = view.findViewById(ViewIds.developerButton);
        this.bindDeveloperButton(activity, developerButton);

        return view;
    }

    @Override
    public void onDestroyView() {
        this.getActivity().setTitle(StringIds.titleDefault);
        super.onDestroyView();
    }

    /**
     * Touches views, so it must run on the UI thread. It appends to the list the adapter reads,
     * and invalidateViews makes the grid rebuild and redraw its item views.
     */
    private void addTrainSeatSwapLink(Activity activity, final int padding, final List<AppLinkTextView> list, final GridView gridView) {
        AppLinkTextView appLinkTextView = new AppLinkTextView(activity);
        appLinkTextView.setText(StringResources.train_seat_swap);
        this.setIcon(appLinkTextView, DrawableResources.ic_tss);
        appLinkTextView.setAppId(StringResources.tssAppId);
        appLinkTextView.setClassName(StringResources.tssAppClass);
        this.styleAppLink(activity, padding, appLinkTextView);
        list.add(appLinkTextView);
        gridView.invalidateViews();
    }

    private void checkAvailability(Activity activity, int padding, List<AppLinkTextView> list, GridView gridView) {
        // The callback's second argument is cast to Boolean before onAvailabilityChecked sees it.
        this.invokeCheck(activity, (error, available) -> this.onAvailabilityChecked(activity, padding, list, gridView, error, (Boolean) available));
    }

    private static void openCollectionPage(Activity activity, View view) {
        // The intent is resolved first, so a device with no handler for the link gets the
        // no-browser message instead of an ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igM4ChkKEzUzOTcyODU4NTM5MDU0OTg5NDYQCBgDEhkKEzUzOTcyODU4NTM5MDU0OTg5NDYQCBgDGAA%3D:S:ANO1ljLiIXY&gsr=CjuKAzgKGQoTNTM5NzI4NTg1MzkwNTQ5ODk0NhAIGAMSGQoTNTM5NzI4NTg1MzkwNTQ5ODk0NhAIGAMYAA%3D%3D:S:ANO1ljKmjvk"));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            AppUtils.showNoBrowserAvaialableMsg(activity);
            return;
        }
        activity.startActivity(intent);
    }

    private static void openDeveloperPage(Activity activity, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            AppUtils.showNoBrowserAvaialableMsg(activity);
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Errors are dropped silently, and a null or false result adds nothing. A true result hops to
     * the UI thread because this callback can arrive on the worker thread.
     */
    private void onAvailabilityChecked(Activity activity, int padding, List<AppLinkTextView> list, GridView gridView, Exception ex, Boolean flag) {
        if (ex != null) {
            return;
        }

        if (flag != null && flag) {
            activity.runOnUiThread(() -> addTrainSeatSwapLink(activity, padding, list, gridView));
        }
    }

    private void setIcon(AppLinkTextView appLinkTextView, final int drawableId) {
        // The icon goes in the top slot, above the text.
        appLinkTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, loadIcon(drawableId), null, null);
    }

    // The availability check is stubbed and always reports false
    private void invokeCheck(Activity activity, ResultCallback resultCallback) {
        // Calls back synchronously on the caller's thread, which here is the worker thread started
        // in populateAppGrid.
        resultCallback.call(null, Boolean.FALSE);
    }

    private void bindCollectionButton(Activity activity, Button button) {
        button.setOnClickListener(view -> MoreAppsFragment.openCollectionPage(activity, view));
    }

    private void bindDeveloperButton(Activity activity, Button button) {
        button.setOnClickListener(view -> MoreAppsFragment.openDeveloperPage(activity, view));
    }

    private Drawable loadIcon(final int drawableId) {
        Context context = this.getActivity();
        // The activity theme resolves any theme attributes the drawable refers to.
        return this.getResources().getDrawable(drawableId, context.getTheme());
    }

    private void styleAppLink(Context context, final int padding, final AppLinkTextView appLinkTextView) {
        if (!CalculatorUtils.isTv(context)) {
            // The gray background is applied only on devices that are not TVs.
            appLinkTextView.setBackgroundColor(Color.parseColor("#cacaca"));
        }
        appLinkTextView.setPadding(padding, padding, padding, padding);
        appLinkTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        appLinkTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        // Both callers set the text, app id and class name before this call, so setUpLink sees
        // them already set.
        appLinkTextView.setUpLink();
    }

    private void populateAppGrid(Activity activity, GridView gridView) {
        // Padding in pixels, shared by every link, including any link added later.
        final int padding = this.getResources().getDimensionPixelSize(DimenIds.appLinkPadding);
        List<AppLinkTextView> appLinks = new ArrayList<>();

        AppLinkTextView appLinkTextView = new AppLinkTextView(activity);
        appLinks.add(appLinkTextView);
        appLinkTextView.setText(StringIds.calculatorAppName);
        this.setIcon(appLinkTextView, DrawableIds.calculatorIcon);
        appLinkTextView.setAppId(StringResources.calcAppId);
        appLinkTextView.setClassName(StringResources.calcAppClass);

        AppLinkTextView appLinkTextView2 = new AppLinkTextView(activity);
        appLinks.add(appLinkTextView2);
        appLinkTextView2.setText(StringResources.sms_financial_calculator);
        this.setIcon(appLinkTextView2, DrawableResources.ic_smsfs);
        appLinkTextView2.setAppId(StringResources.smsfsAppId);
        appLinkTextView2.setClassName(StringResources.smsfsAppClass);

        AppLinkTextView appLinkTextView3 = new AppLinkTextView(activity);
        appLinks.add(appLinkTextView3);
        appLinkTextView3.setText(StringResources.sunrise_sunset_calculator);
        this.setIcon(appLinkTextView3, DrawableResources.ic_ssc);
        appLinkTextView3.setAppId(StringResources.sscAppId);
        appLinkTextView3.setClassName(StringResources.sscAppClass);

        for (AppLinkTextView link : appLinks) {
            this.styleAppLink(activity, padding, link);
        }
        // getView returns the stored view and ignores the recycled one, so each position always
        // shows its own link. Item ids are the positions.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return appLinks.size();
            }

            @Override
            public Object getItem(int position) {
                return appLinks.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                return appLinks.get(position);
            }
        });
        // The availability check runs off the UI thread, so its callback must switch back before
        // touching views.
        new Thread(() -> this.checkAvailability(activity, padding, appLinks, gridView)).start();
    }


}
