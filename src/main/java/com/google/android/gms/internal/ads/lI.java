/*
 * Answers media questions for a native ad: aspect ratio, current video time, video duration,
 * whether video is present, and the image to show. Video values come from nativeAd.W() when it is
 * not null and default to 0 otherwise. Image answers use a drawable set through Y() before falling
 * back to the ad's main image from Z().
 */
package com.google.android.gms.internal.ads;

import adsclient.VideoControllerBinder;

import adslog.AdsLog;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class lI extends Mg {
    /**
     * Set by Y(). In h() it wins over the main image; in d() it is used only when there is no
     * video controller.
     */
    private IObjectWrapper drawableWrap;


    private final DI nativeAd;

    public lI(DI nativeAd) {

        this.nativeAd = nativeAd;
    }


    /**
     * Returns width divided by height of the wrapped drawable, so 1200x600 gives 2.0. It returns 0
     * when the wrap or the drawable is null, or when either intrinsic size is -1, meaning the
     * drawable has no intrinsic size.
     */
    private static float aspectRatioOf(IObjectWrapper wrap) {
        float ratio = 0.0f;
        if (wrap != null) {

            Drawable drawable = (Drawable) ObjectWrapper.unwrap(wrap);

            if (drawable != null) {
                if (drawable.getIntrinsicWidth() != -1 && drawable.getIntrinsicHeight() != -1) {
                    ratio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                }
            }
        }
        return ratio;
    }

    @Override
    public final void F1(yh listener) {
        // The listener reaches the controller only when W() is an Mt; otherwise the call does
        // nothing.
        if (nativeAd.W() instanceof Mt) {
            ((Mt) nativeAd.W()).c6(listener);
        }
    }

    @Override
    public final void Y(IObjectWrapper drawableWrap) {

        this.drawableWrap = drawableWrap;
    }


    @Override
    public final float d() {
        // Lookup order: a non-zero O() first, then the video controller, then the Y() drawable,
        // then the main image's reported size, and finally that image's drawable.
        float ratio = 0.0f;

        float aspectRatio = nativeAd.O();
        if (aspectRatio != 0.0f) {
            return nativeAd.O();
        }


        if (nativeAd.W() != null) {

            try {
                ratio = this.nativeAd.W().getAspectRatio();
            } catch (RemoteException e) {
                AdsLog.e("Remote exception getting video controller aspect ratio.", e);
                // A remote failure is logged and the method returns 0.
                return ratio;
            }
        } else if (this.drawableWrap != null) {
            return aspectRatioOf(this.drawableWrap);
        } else {
            Qg mainAdImage = nativeAd.Z();
            if (mainAdImage != null) {
                // A size of -1 leaves ratio at 0, so the drawable fallback below is tried. A
                // 640x480 image gives about 1.33.
                if (mainAdImage.f() != -1 && mainAdImage.c() != -1) {
                    float width = (float) mainAdImage.f();
                    float length = (float) mainAdImage.c();
                    ratio = width / length;
                }
                if (ratio == 0.0f) {
                    return aspectRatioOf(mainAdImage.e());
                }
                return ratio;
            }
        }
        return ratio;
    }

    @Override
    public final float e() throws RemoteException {

        // Without a video controller the current time is reported as 0.
        if (nativeAd.W() != null) {
            return this.nativeAd.W().getCurrentTime();
        }
        return 0.0f;
    }


    @Override
    public final VideoControllerBinder g() {

        return nativeAd.W();


    }

    @Override
    public final IObjectWrapper h() {
        if (this.drawableWrap != null) {
            return this.drawableWrap;
        }
        Qg mainAdImage = this.nativeAd.Z();
        if (mainAdImage == null) {
            return null;
        }

        return mainAdImage.e();
    }

    @Override
    public final float i() throws RemoteException {
        if (this.nativeAd.W() != null) {
            return this.nativeAd.W().getDuration();
        }
        return 0.0f;
    }

    @Override
    public final boolean k() {
        return nativeAd.G();
    }

    @Override
    public final boolean l() {

        return this.nativeAd.W() != null;
    }
}
