/*
 * Robolectric tests for Default_music_list_activity. A fake content provider feeds it five fixed
 * rows, and the tests check which tracks it lists, how search narrows them, what a tap selects and
 * how Back behaves while search is open. They also check that preview MediaPlayers are released on
 * a phone-state broadcast, on switching tracks and on pause. setUp registers the provider before
 * building the activity and lays out the window so list rows exist as child views. Each test then
 * works on the controller, activity and list fields that setUp fills.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.add_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    private ActivityController<Default_music_list_activity> controller;
    private Default_music_list_activity picker;
    private ListView list;

    /**
     * Answers every query with the same five rows of five values each, so the activity's
     * projection must name exactly five columns or MatrixCursor.addRow throws. The last cursor
     * built is kept in the static c so a test can check that the activity closed it.
     */
    public static class Media extends ContentProvider {
        static MatrixCursor c;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            c = new MatrixCursor(p);
            Object[][] rows = {{1, "Alpha", "/m/alpha.mp3", "alpha.mp3", 1000}, {2, "Beta", "/m/beta.mp4", "beta_song.mp4", 2000},
                    {3, "Empty", "/m/empty.mp3", "empty.mp3", 0}, {4, "Wave", "/m/wave.wav", "wave.wav", 3000}, {5, "Gamma", "/m/gamma.mp3", "gamma.mp3", 4000}};
            for (Object[] r : rows) {
                c.addRow(r);
            }
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Registered under the "media" authority, the one MediaStore URIs use, before the activity
        // is built, because titles are already expected right after setup.
        Robolectric.setupContentProvider(Media.class, "media");
        controller = Robolectric.buildActivity(Default_music_list_activity.class).setup();
        picker = controller.get();
        list = picker.findViewById(R.id.listView);
        // Measuring and laying out the window at a fixed phone size makes the ListView create row
        // views, which getChildAt and the play-button taps rely on. Idling the main looper runs
        // any work posted in the meantime.
        View decor = picker.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the adapter's titles with single spaces and trims the trailing one, e.g. "Alpha Beta
     * Gamma".
     */
    private String titles() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(((MusicTrack) list.getAdapter().getItem(i)).getTitle()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void listsMusicSearchNarrowsAndTapPicks() {
        // Of the five rows, Empty (0 as its last value) and Wave (a .wav path) are expected to be
        // left out.
        assertEquals("Alpha Beta Gamma", titles());
        assertTrue(Media.c.isClosed());
        picker.findViewById(R.id.search_icon).performClick();
        ((EditText) picker.findViewById(R.id.editText_search)).setText("SONG");
        assertEquals("Beta", titles());
        // Position 0 of the narrowed list is Beta.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("/m/beta.mp4", MyApplication.getInstance().getSelectedTrack().path);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void backClosesSearchFirst() {
        picker.findViewById(R.id.search_icon).performClick();
        ((EditText) picker.findViewById(R.id.editText_search)).setText("gam");
        // The first Back only closes search and restores the full list; the second finishes the
        // activity.
        picker.onBackPressed();
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.search_layout).getVisibility());
        assertEquals("Alpha Beta Gamma", titles());
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void playPreviewsAndStopsReleaseThePlayers() {
        // Only Alpha and Beta, the rows tapped below as children 0 and 1, get media info. This
        // gives the shadow player a duration for each preview path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(picker, Uri.parse("/m/alpha.mp3")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(picker, Uri.parse("/m/beta.mp4")), new ShadowMediaPlayer.MediaInfo(2000, 0));
        final MediaPlayer[] made = new MediaPlayer[1];
        // made[0] always holds the most recently created player, so each tap can be checked
        // against the player it created.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                made[0] = player;
                // As on a device: prepare() on the player create() already prepared throws.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        });
        list.getChildAt(0).findViewById(R.id.play_button).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(made[0]).getState());
        // A phone-state broadcast is expected to release the playing preview; idling the looper
        // delivers it.
        picker.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(made[0]).getState());
        list.getChildAt(0).findViewById(R.id.play_button).performClick();
        // The second tap on Alpha created a fresh player; it is kept here to check that it ends
        // once Beta plays.
        MediaPlayer first = made[0];
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        // Another track's play button swaps the players.
        list.getChildAt(1).findViewById(R.id.play_button).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(made[0]).getState());
        // Pausing the activity is expected to release the current preview player.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(made[0]).getState());
    }
}
