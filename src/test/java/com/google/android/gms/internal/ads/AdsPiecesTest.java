/*
 * Checks ad-side pieces one at a time under Robolectric, mostly by building them directly and
 * reading their getters back. The builder tests also change a builder after build() and check that
 * the built object and the earlier defaults keep their values. The media-content test hands lI ads
 * made by the ad helper, whose DI answers come straight from the helper's arguments. It then reads
 * the ratio, timing and listener wiring the test expects for each mix of own ratio, video
 * controller and image.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.a_2;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import adsclient.VideoControllerBinder;
import app.ads.AdOptions;
import app.media.VideoOptions;

@RunWith(RobolectricTestRunner.class)
public class AdsPiecesTest {
    @Test
    public void adOptionsHaveTheirDefaultsAndKeepWhatWasBuilt() {
        // One builder gives the defaults first and later the configured options, so the last
        // assertion on defaults shows the first build kept its own values.
        AdOptions.Builder builder = new AdOptions.Builder();
        AdOptions defaults = builder.build();
        assertEquals(-1, defaults.getMediaOrientation());
        assertEquals(0, defaults.getMaxAdContentCount());
        assertEquals(1, defaults.getAdChoicesPlacement());
        assertFalse(defaults.shouldReturnUrls() || defaults.shouldRequestMultipleImages() || defaults.shouldStartMuted());
        assertNull(defaults.getVideoOptions());

        VideoOptions video = new VideoOptions();
        // Every setter returns the builder, so the chain sets all seven options before one
        // build().
        AdOptions built = builder.setMediaOrientation(2).setMaxAdContentCount(3).setAdChoicesPlacement(0)
                .setReturnUrls(true).setRequestMultipleImages(true).setStartMuted(true).setVideoOptions(video).build();
        // Changed after the build: built is still expected to report 2 and a muted start, and
        // defaults still -1.
        builder.setMediaOrientation(4).setStartMuted(false);
        assertEquals(2, built.getMediaOrientation());
        assertEquals(3, built.getMaxAdContentCount());
        assertEquals(0, built.getAdChoicesPlacement());
        assertTrue(built.shouldReturnUrls() && built.shouldRequestMultipleImages() && built.shouldStartMuted());
        assertSame(video, built.getVideoOptions());
        assertEquals(-1, defaults.getMediaOrientation());
    }

    @Test
    public void nativeAdOptionsHaveTheirDefaultsAndKeepWhatWasBuilt() {
        // The same pattern for a_2 and its builder a_2.a_3, whose a() is the build call.
        a_2.a_3 builder = new a_2.a_3();
        a_2 defaults = builder.a();
        assertEquals(1, defaults.a());
        assertEquals(0, defaults.b());
        assertNull(defaults.c());
        assertFalse(defaults.d() || defaults.e() || defaults.g() || defaults.h());
        assertEquals(0, defaults.f());
        assertEquals(1, defaults.i());

        VideoOptions video = new VideoOptions();
        // Setters and getters don't share letters, so the pairing is read from the assertions:
        // d(5) comes back from b(), c(2) from a(), h(video) from c(), q(3) from i() and b(7, true)
        // from f().
        a_2 built = builder.g(true).f(true).d(5).c(2).h(video).e(true).q(3).b(7, true).a();
        // Changes after the build must reach neither built nor defaults.
        builder.d(9).b(8, false);
        assertTrue(built.e() && built.d() && built.h() && built.g());
        assertEquals(5, built.b());
        assertEquals(2, built.a());
        assertSame(video, built.c());
        assertEquals(3, built.i());
        assertEquals(7, built.f());
        assertEquals(0, defaults.b());
    }

    @Test
    public void adRequestParamsReturnWhatTheyWereGiven() {
        Set<String> keywords = Collections.singleton("deposit");
        // The getters are expected to return constructor arguments as given; assertSame on h()
        // checks that the very keyword set comes back, not a copy.
        Il params = new Il(new Date(0), 1, keywords, null, true, 1, false, 7, "extra");
        assertEquals(1, params.d());
        assertFalse(params.f());
        assertTrue(params.g());
        assertSame(keywords, params.h());
    }

    @Test
    public void nativeSourceIsTheDefaultOneUnlessTheTestIdsHold54() {
        OZ source = new OZ();
        j00 alternate = new j00();
        // The providers hand out fixed objects, so assertSame can tell which source and executor
        // b() picked.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        Vy0 alternateProvider = () -> alternate;
        Vy0 executorProvider = () -> executor;

        // With only "12" in the list, b() is expected to give a k20 holding the source passed in
        // through QZ, a 2000 ms timeout and the supplied executor.
        k20 plain = (k20) new O00(new QZ(source), alternateProvider, () -> Arrays.asList("12"), executorProvider).b();
        assertSame(source, plain.source);
        assertEquals(2000L, plain.timeoutMillis);
        assertSame(executor, plain.executor);

        // Adding "54" switches the source to the one from the first provider; the timeout stays
        // 2000 ms.
        k20 experiment = (k20) new O00(new QZ(source), alternateProvider, () -> Arrays.asList("12", "54"), executorProvider).b();
        assertSame(alternate, experiment.source);
        assertEquals(2000L, experiment.timeoutMillis);
        // The executor's worker thread is not a daemon, so it would stay alive without shutdown.
        executor.shutdown();
    }

    /**
     * The test passes only on ClassCastException; had either assertion before it failed, an
     * AssertionError would end the test first, so the throw has to come from the non-entry.
     */
    @Test(expected = ClassCastException.class)
    public void entryFilterAcceptsOnlyEntriesWithAKey() {
        Oo0 filter = new Oo0();
        assertTrue(filter.b(new AbstractMap.SimpleEntry<>("key", null)));
        assertFalse(filter.b(new AbstractMap.SimpleEntry<>(null, "value")));
        filter.b("not an entry");
    }

    /**
     * Bitmap-backed drawable sized width by height; the ratio tests rely on its shape, e.g. 400 by
     * 100 is 4 wide per 1 high.
     */
    private static Drawable drawable(int width, int height) {
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Anonymous DI whose answers come straight from the arguments; G() is true exactly when a
     * video controller is given.
     */
    private static DI ad(float ownRatio, VideoControllerBinder video, Qg image) {
        return new DI() {
            @Override public boolean G() { return video != null; }
            @Override public float O() { return ownRatio; }
            @Override public VideoControllerBinder W() { return video; }
            @Override public Qg Z() { return image; }
        };
    }

    @Test
    public void mediaContentTakesTheAspectRatioFromTheAdThenVideoThenImages() throws Exception {
        // The three numbers come back below as the video's ratio 1.5, i() 30 and e() 12.
        Mt video = new Mt(1.5f, 30f, 12f);
        Qg image = new Qg(drawable(400, 100), 300, 100);
        // A non-zero own ratio wins: 0.75, even with a video and an image present.
        assertEquals(0.75f, new lI(ad(0.75f, video, image)).d(), 0f);
        lI withVideo = new lI(ad(0f, video, image));
        // With own ratio 0, the video's 1.5 is expected.
        assertEquals(1.5f, withVideo.d(), 0f);
        assertEquals(30f, withVideo.i(), 0f);
        assertEquals(12f, withVideo.e(), 0f);
        assertTrue(withVideo.k() && withVideo.l());
        yh listener = new yh() { };
        // F1 is expected to hand the listener on to the video, checked by identity on
        // video.listener.
        withVideo.F1(listener);
        assertSame(listener, video.listener);

        // No video: the image's given 300 by 100 yields 3, and the video values fall to 0.
        lI withImage = new lI(ad(0f, null, image));
        assertEquals(3f, withImage.d(), 0f);
        assertEquals(0f, withImage.i(), 0f);
        assertEquals(0f, withImage.e(), 0f);
        assertFalse(withImage.k() || withImage.l());
        // Y with a 200 by 100 drawable moves the ratio to 2, replacing the image's 3.
        withImage.Y(ObjectWrapper.wrap(drawable(200, 100)));
        assertEquals(2f, withImage.d(), 0f);
        // A width of -1 makes the expected ratio come from the drawable's own 400 by 100, giving
        // 4.
        assertEquals(4f, new lI(ad(0f, null, new Qg(drawable(400, 100), -1, 100))).d(), 0f);
        // No video and no image: ratio 0 and h() null.
        assertEquals(0f, new lI(ad(0f, null, null)).d(), 0f);
        assertNull(new lI(ad(0f, null, null)).h());

        VideoControllerBinder remote = new VideoControllerBinder() {
            @Override public float getAspectRatio() throws RemoteException { throw new RemoteException("gone"); }
            @Override public float getCurrentTime() { return 0; }
            @Override public float getDuration() { return 0; }
        };
        // The RemoteException does not escape: d() gives 0 and the message is logged under Ads.
        // get(0) relies on this being the test's first Ads log.
        assertEquals(0f, new lI(ad(0f, remote, image)).d(), 0f);
        assertEquals("Remote exception getting video controller aspect ratio.", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
