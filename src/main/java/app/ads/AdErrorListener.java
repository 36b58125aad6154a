/*
 * Callback interface with one method, taking an ad object and a message string.
 */
package app.ads;

import com.google.android.gms.internal.ads.kh;

public interface AdErrorListener {
    void onAdFailed(kh ad, String message);
}
