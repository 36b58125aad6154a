/*
 * Callback interface with one method, taking one ad object as its argument.
 */
package app.ads;

import com.google.android.gms.internal.ads.kh;

public interface AdLoadListener {
    void onAdLoaded(kh ad);
}
