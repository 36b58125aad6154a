/*
 * Launches the app the way a launcher would, in Robolectric with native graphics and a fixed
 * screen, while StandInServers answers its requests. The launcher activity comes from the package
 * manager's launch intent, not a hard-coded class. The looper is then drained for a while so
 * start-up requests and layout finish. Finally the decor view is drawn to a PNG, and the visible
 * texts are printed depth-first.
 */
package com.draravex.androidapps.bankinterestcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInServers;

/**
 * Starts the app in its host, Robolectric, with the stand-in servers running: the application is
 * created from the manifest, the launcher activity is started from the launcher intent, and the
 * screen is written to target/screenshot.png and its visible texts printed. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {
    @BeforeClass
    public static void startServers() throws Exception {
        // The servers run for the whole class and stop after it, so requests made during start-up
        // find them.
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the class is whatever the
        // manifest names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Twenty rounds of 100 ms give start-up fetches about two seconds to arrive and be
        // delivered.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp-hdpi qualifier
        // sets.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + context.getClass().getSimpleName() + " and " + launcher.getSimpleName()
                + "; screen written to target/screenshot.png. Visible texts:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Hidden views and their whole subtrees are skipped, so only texts on screen are printed,
        // in layout order.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are skipped, but their children are still visited if they are
        // ViewGroups.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
