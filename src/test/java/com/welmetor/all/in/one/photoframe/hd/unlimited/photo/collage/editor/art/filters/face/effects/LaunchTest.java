/*
 * Checks the launch path: the manifest's launcher intent resolves to Splashscreen, which hands off
 * to Launchpage and finishes, and each of the three hub buttons shows its label and starts its own
 * screen.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;


import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Album;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Launchpage;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.CreationsPage;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.add_audio.Default_music_list_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesHubWhoseButtonsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Offline, so the splash does not fetch the frames list.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Resolved from the merged manifest, so this also checks that Splashscreen carries the
        // launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splashscreen.class.getName(), launch.getComponent().getClassName());
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class, launch).setup().get();
        // The splash has already recorded the hub intent by the time setup returns, with no looper
        // idle needed.
        Intent hub = shadowOf(splash).getNextStartedActivity();
        assertEquals(Launchpage.class.getName(), hub.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());

        // Built from the splash's own intent, so Launchpage receives whatever that intent carries.
        Launchpage page = Robolectric.buildActivity(Launchpage.class, hub).setup().get();
        // The three arrays are read by index: button i must show words[i] and start screens[i].
        int[] buttons = {R.id.photo_frames, R.id.my_creations, R.id.music};
        String[] words = {"Photo Frames", "My Creations", "Music"};
        Class<?>[] screens = {Album.class, CreationsPage.class, Default_music_list_activity.class};
        for (int i = 0; i < buttons.length; i++) {
            Button button = page.findViewById(buttons[i]);
            assertEquals(words[i], button.getText().toString());
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
