package com.google.android.gms.internal.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.AdErrorListener;
import app.ads.AdLoadListener;

/**
 * Stand-in for a banner ad of the ads SDK, whose ad server can't be had here: loading always
 * succeeds with a plain placeholder banner that names its ad unit.
 */
public final class kh {
    private final Context context;
    private final String adUnitId;
    private TextView view;

    public kh(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Reports the loaded ad on the main thread, as the SDK does. An ad without a unit id fails.
     */
    public void load(AdLoadListener loadListener, AdErrorListener errorListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                errorListener.onAdFailed(this, "no ad unit id");
            } else {
                loadListener.onAdLoaded(this);
            }
        });
    }

    public TextView getView() {
        if (view == null) {
            view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setText("Ad: " + adUnitId);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
            view.setBackgroundColor(Color.rgb(255, 236, 179));
            view.setTextColor(Color.rgb(62, 39, 35));
        }
        return view;
    }
}
