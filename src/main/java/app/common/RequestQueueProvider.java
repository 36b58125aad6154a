package app.common;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import com.android.volley.RequestQueue;

public final class RequestQueueProvider {
    private static RequestQueue requestQueue;

    /**
     * Created on first use from the application context, so the shared queue holds no Activity.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
