/*
 * Runs as a smoke pass rather than a check: it asserts nothing, so it fails only if a screen
 * throws, a class cannot be loaded, or the screenshot cannot be written. Each activity is built
 * from the intent its predecessor started, and the last screen is laid out at 1080 by 1920 before
 * its texts and pixels are taken.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (README: the start command): the manifest's MAIN/LAUNCHER
 * activity, then each screen it opens, until one opens no other; prints the texts on that screen
 * and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Offline: the frames server is not here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // This is null when the manifest has no launcher activity; the loop then never runs and
        // activity stays null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("Starting " + intent.getComponent().getClassName());
            // The class is loaded by the name in the intent, and asSubclass fails at once if that
            // name is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Reads from the application's shadow, which records starts from any of its
            // activities; the chain stops at the first screen that starts nothing.
            intent = shadowOf(app).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force the decor to 1080 by 1920, the same size as the bitmap drawn
        // below, so layout and drawing agree off screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this Canvas draw real pixels instead of only recording the
        // calls.
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist.
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so texts in hidden panels are
        // skipped; buttons are TextViews and are printed too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Pre-order walk: a view's own text comes before its children's, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
