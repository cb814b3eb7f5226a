/*
 * Covers the saved-videos screen and its player: which files CreationsPage lists and in what
 * order, opening one in Saved_video_activity, deleting it after confirmation, and sharing it
 * through a content URI. Each test works in the photolab_video folder under emulated storage, with
 * a Media provider registered under the media authority to record the MediaStore delete. grid lays
 * out the page at a fixed size before every tap, because tap reads child positions and sends
 * touches straight to the RecyclerView.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private File dir;

    // MediaStore holding the saved video's row (Robolectric's own fake throws when a delete matches nothing).
    public static class Media extends ContentProvider {
        /**
         * Each delete is logged as its URI, selection and first argument joined by spaces. The
         * list is static, so setUp clears it before each test.
         */
        static final List<String> deleted = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        /**
         * Reports one row removed, so the caller sees a match.
         */
        public int delete(Uri u, String s, String[] a) { deleted.add(u + " " + s + " " + a[0]); return 1; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots in a static map, which outlives each test's storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The folder the app saves videos into, created for each test so it exists even when
        // empty.
        dir = new File(Environment.getExternalStorageDirectory(), "All Photo Frames SS/photolab_video");
        dir.mkdirs();
        // Static flags outlive a single test, so they are reset here to keep one test's state out
        // of the next page.
        CreationsPage.fromCreations = 0;
        GalleryState.hideDelete = 0;
        Media.deleted.clear();
        // Replaces the media authority for this test, so the player's delete reaches Media.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private RecyclerView grid(Activity page) {
        View decor = page.getWindow().getDecorView();
        // Without a measure and layout the RecyclerView has no children to tap; the idle runs any
        // passes it posted.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return page.findViewById(R.id.galleryview);
    }

    private Intent tap(CreationsPage page, int index) {
        RecyclerView rv = grid(page);
        View child = rv.getChildAt(index);
        // The centre comes from getLeft and getTop, which are relative to the RecyclerView,
        // matching an event dispatched straight to it.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at one point count as a tap; the result is null if the tap
        // started nothing.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void emptyFolderShowsEmptyText() throws Exception {
        // A non-video file is not listed, so the grid stays empty and the empty text shows.
        new File(dir, "note.txt").createNewFile();
        CreationsPage page = Robolectric.buildActivity(CreationsPage.class).setup().get();
        assertEquals(0, grid(page).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.textempty).getVisibility());
    }

    @Test
    public void listsMp4NewestFirstAndTapPlaysIt() throws Exception {
        // Hours old, in name order: newest first is c, a, d, b.
        String[] names = {"a.mp4", "b.mp4", "c.mp4", "d.mp4"};
        int[] hoursOld = {2, 4, 1, 3};
        for (int i = 0; i < names.length; i++) {
            File video = new File(dir, names[i]);
            video.createNewFile();
            // Each age in hours is turned into milliseconds before now; for example, 2 hours is
            // 7,200,000 ms.
            video.setLastModified(System.currentTimeMillis() - hoursOld[i] * 3600_000L);
        }
        // c.jpg shares c's base name but is not listed, so the count stays 4.
        new File(dir, "c.jpg").createNewFile();
        CreationsPage page = Robolectric.buildActivity(CreationsPage.class).setup().get();
        RecyclerView rv = grid(page);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.textempty).getVisibility());
        List<String> listed = new ArrayList<>();
        for (File video : page.videoFiles) listed.add(video.getName());
        assertEquals("[c.mp4, a.mp4, d.mp4, b.mp4]", listed.toString());
        // Index 1 is the second newest, a.mp4, and its absolute path travels as share_path.
        Intent open = tap(page, 1);
        assertEquals(Saved_video_activity.class.getName(), open.getComponent().getClassName());
        String path = open.getStringExtra("share_path");
        assertEquals(new File(dir, "a.mp4").getAbsolutePath(), path);
        Saved_video_activity player = Robolectric.buildActivity(Saved_video_activity.class, open).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The player starts the video at once and shows its controller.
        assertTrue(video.getVideoURIString().endsWith("/photolab_video/a.mp4"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.media_controller).getVisibility());
    }

    @Test
    public void deleteAfterConfirmRemovesFromList() throws Exception {
        new File(dir, "a.mp4").createNewFile();
        new File(dir, "b.mp4").createNewFile();
        ActivityController<CreationsPage> list = Robolectric.buildActivity(CreationsPage.class).setup();
        // Both files are about the same age, so which one sits at index 0 does not matter; the
        // test follows the path the intent carries.
        Intent open = tap(list.get(), 0);
        File file = new File(open.getStringExtra("share_path"));
        Saved_video_activity player = Robolectric.buildActivity(Saved_video_activity.class, open).setup().get();
        View delete = player.findViewById(R.id.deletevideo);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete button only asks first; the file survives until the dialog's positive button
        // is pressed.
        assertTrue(file.exists());
        ((androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // The MediaStore row is removed by its canonical path, through the _data selection.
        assertEquals("[content://media/external/file _data=? " + file.getCanonicalPath() + "]", Media.deleted.toString());
        assertTrue(player.isFinishing());
        // Pausing and resuming the page rebuilds the list, which now holds one video.
        list.pause().resume();
        assertEquals(1, grid(list.get()).getAdapter().getItemCount());
        // A tap a second later (not a double tap) opens one player, not one per resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(open.getComponent(), tap(list.get(), 0).getComponent());
        // The tap queued exactly one intent, so no second player was started.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }

    @Test
    public void shareCarriesStreamAndPerAppNeedsTheApp() throws Exception {
        File file = new File(dir, "a.mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Saved_video_activity.class).putExtra("share_path", file.getAbsolutePath());
        Saved_video_activity player = Robolectric.buildActivity(Saved_video_activity.class, open).setup().get();
        player.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A content URI that the receiving app can open.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI, not a file path, and reading it back through the resolver
        // returns the written bytes.
        assertEquals("content", stream.getScheme());
        assertArrayEquals(new byte[]{1, 2, 3}, player.getContentResolver().openInputStream(stream).readAllBytes());
        player.findViewById(R.id.whatsapp).performClick();
        // The per-app share button starts nothing while its target package is not installed.
        assertNull(shadowOf(player).getNextStartedActivity());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(player.getPackageManager()).installPackage(info);
        player.findViewById(R.id.whatsapp).performClick();
        // Once the package is installed, the started intent wraps a send intent addressed to that
        // package.
        send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
    }
}
