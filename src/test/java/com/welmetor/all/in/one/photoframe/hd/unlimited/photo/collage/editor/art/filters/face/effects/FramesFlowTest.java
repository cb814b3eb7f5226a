/*
 * Drives the frames flow end to end under Robolectric: choosing a gallery photo, picking a
 * category, and fetching, caching and applying frames listed by a remote JSON file. setUp starts a
 * loopback HTTP server that serves the byte arrays in files by request path, and points
 * AppConstants' list URL and storage paths at that server and at the emulated external storage.
 * Each test therefore starts with the list and one of its two frame images reachable. Tests that
 * need the online entries first run Splashscreen and settle, so the list file is written before
 * Frames_Page opens. display and open then walk from one activity to the next through the intents
 * each one records.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Album;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Frames_Page;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Frames_display_fragment;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.ImageEditing;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Launchpage;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.AppConstants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FramesFlowTest {
    /**
     * Response bodies keyed by exact request path; any path missing here gets a 404 with no body,
     * which is how the frame with id 102 is made to fail.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private String base;
    /**
     * Robolectric's emulated external storage root; the album photos and the app's storage folder
     * are created beneath it.
     */
    private File ext;
    private ConnectivityManager cm;
    /**
     * The active network as found at setUp, kept so a test that goes offline can restore the same
     * object later.
     */
    private NetworkInfo online;

    /**
     * Answers every query, whatever its URI, selection or order, with one _data column holding one
     * row per entry of paths, in order; paths must be assigned before the first query.
     */
    public static class Media extends ContentProvider {
        static String[] paths;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        ext = Environment.getExternalStorageDirectory();
        AppConstants.storageDirPath = ext + "/All Photo Frames SS";
        AppConstants.photoLabFramesFilePath = AppConstants.storageDirPath + "/photolabframes.txt";
        Launchpage.selectedBitmap = null;
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        online = cm.getActiveNetworkInfo();
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = files.get(ex.getRequestURI().getPath());
            // A length of -1 sends the headers with no body, so a missing path gives an empty 404
            // reply.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppConstants.photoFramesUrl = base + "/frames.txt";
        // Birthday Frames lists two online frames, 101 and 102, and Love Frames lists none; only
        // 101.png is served, so 102 always ends in a 404.
        files.put("/frames.txt", ("{\"Birthday Frames\":[{\"id\":\"101\",\"url\":\"" + base + "/f/101.png\"},"
                + "{\"id\":\"102\",\"url\":\"" + base + "/f/102.png\"}],\"Love Frames\":[]}").getBytes("UTF-8"));
        // 37 by 23 pixels: the tests identify the downloaded frame by its width of 37.
        files.put("/f/101.png", png(37, 23));
    }

    @After
    public void tearDown() {
        // Delay 0 closes the port at once, so each test's server is gone before the next one
        // binds.
        server.stop(0);
    }

    /**
     * Encodes a blank transparent image of the given size as PNG bytes, so the decoded width tells
     * which file was read.
     */
    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted. */
    private static void settle() throws Exception {
        // The serial executor runs its tasks one at a time in submission order, so this countdown
        // runs only after every task queued before it has finished. The 30-second wait turns a
        // hung task into a failed assertion instead of a stuck run.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Pops the newest intent that from's shadow recorded and checks that it targets type, then
        // builds that activity from the same intent so its extras arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible; the idle afterwards runs
        // anything those steps posted.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a category on Frames_Page and opens its frames. */
    private Frames_display_fragment display(int category) {
        Frames_Page page = Robolectric.buildActivity(Frames_Page.class).setup().get();
        ListView list = page.findViewById(R.id.categoryList);
        // The category list is fixed at 14 entries; the tests below show that index 0 is Birthday
        // Frames and index 1 is Love Frames.
        assertEquals(14, list.getAdapter().getCount());
        // Position and id are both the index; getChildAt works here only because the tapped row is
        // among the laid-out children.
        list.performItemClick(list.getChildAt(category), category, category);
        return open(page, Frames_display_fragment.class);
    }

    private static void tapCard(RecyclerView strip, int position) {
        // A view holder exists only for positions the RecyclerView has laid out; the click goes to
        // the cardView inside the item, not to the item root.
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
    }

    @Test
    public void albumPhotoBecomesSelectedBitmapAndOpensFrames() throws Exception {
        // a and c share the Camera folder and b sits alone in Trips, giving two albums; widths 11
        // to 13 tell the three images apart.
        String[] photos = {"/DCIM/Camera/a.png", "/Pictures/Trips/b.png", "/DCIM/Camera/c.png"};
        int[] widths = {11, 12, 13};
        for (int i = 0; i < photos.length; i++) {
            File f = new File(ext, photos[i]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), png(widths[i], 9));
            // Replaced with the absolute path so the _data rows the provider returns point at real
            // files.
            photos[i] = f.getAbsolutePath();
        }
        Media.paths = photos;
        // Registered under the media authority so the album screen's MediaStore query lands in
        // Media.query.
        Robolectric.buildContentProvider(Media.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Album album = Robolectric.buildActivity(Album.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView albums = album.findViewById(R.id.listAlbum);
        GridView grid = album.findViewById(R.id.gridImage);
        TextView title = album.findViewById(R.id.album_title);
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals("Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.name_album)).getText().toString());
        assertEquals("Trips", ((TextView) albums.getChildAt(1).findViewById(R.id.name_album)).getText().toString());

        albums.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Camera", title.getText().toString());
        // Camera holds a.png and c.png; child 1 is c.png, and its width of 13 shows it became the
        // selected bitmap.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(1).performClick();
        assertEquals(13, Launchpage.selectedBitmap.getWidth());
        open(album, Frames_Page.class);

        // Back while a folder's grid is shown returns to the album list instead of finishing the
        // activity.
        album.onBackPressed();
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("Albums", title.getText().toString());
        assertFalse(album.isFinishing());
    }

    @Test
    public void categoryTapOpensItsBundledFrames() {
        // The splash is not run in this test, so the grid count matches only the bundled Love
        // Frames array.
        Frames_display_fragment frames = display(1);
        assertEquals("Love Frames", Frames_Page.frameTitle);
        assertTrue(Frames_display_fragment.saveDirectory.endsWith("/Love Frames"));
        RecyclerView grid = frames.findViewById(R.id.recyclerView);
        assertEquals(AppConstants.loveFrames.length, grid.getAdapter().getItemCount());
    }

    @Test
    public void splashFetchesFramesListAndKeepsItWhenFetchFails() throws Exception {
        File list = new File(AppConstants.photoLabFramesFilePath);
        Robolectric.buildActivity(Splashscreen.class).setup();
        settle();
        // The first splash writes the served list, byte for byte, into the frames list file.
        assertArrayEquals(files.get("/frames.txt"), Files.readAllBytes(list.toPath()));

        // gone.txt is not in files, so this fetch gets a 404, and the list file from the first run
        // must stay untouched.
        AppConstants.photoFramesUrl = base + "/gone.txt";
        Robolectric.buildActivity(Splashscreen.class).setup();
        settle();
        assertArrayEquals(files.get("/frames.txt"), Files.readAllBytes(list.toPath()));
    }

    @Test
    public void onlineFrameDownloadsOnceThenOpensSavedCopy() throws Exception {
        Robolectric.buildActivity(Splashscreen.class).setup();
        settle();
        // A file with no dot in its name sits in the category folder beside the frames.
        new File(AppConstants.storageDirPath, "Birthday Frames").mkdirs();
        new File(AppConstants.storageDirPath, "Birthday Frames/notes").createNewFile();
        // Birthday Frames shows the bundled frames plus its two online entries; the dot-less file
        // adds nothing to the count.
        Frames_display_fragment frames = display(0);
        RecyclerView grid = frames.findViewById(R.id.recyclerView);
        assertEquals(AppConstants.birthdayFrames.length + 2, grid.getAdapter().getItemCount());

        // Positions 2 and 3 hold online frames 101 and 102. Tapping 2 downloads 101.png into the
        // category folder, then opens the editor with its path.
        tapCard(grid, 2);
        settle();
        File saved = new File(Frames_display_fragment.saveDirectory, "101.png");
        Intent edit = shadowOf(frames).getNextStartedActivity();
        assertEquals(ImageEditing.class.getName(), edit.getComponent().getClassName());
        assertEquals("savefile", edit.getStringExtra("photolab_data"));
        assertEquals(saved.getAbsolutePath(), edit.getStringExtra("path"));
        // A width of 37 proves the saved file holds the served PNG.
        assertEquals(37, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        // While offline, the already saved 101 still opens with no settle needed, but 102 has no
        // copy and only shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapCard(grid, 2);
        assertEquals(saved.getAbsolutePath(), shadowOf(frames).getNextStartedActivity().getStringExtra("path"));
        tapCard(grid, 3);
        assertEquals("No Internet Connection...", ShadowToast.getTextOfLatestToast());

        // Back online, the download of 102 hits the 404, shows the server error and leaves no
        // partial file.
        shadowOf(cm).setActiveNetworkInfo(online);
        tapCard(grid, 3);
        settle();
        assertEquals("Server Error...", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Frames_display_fragment.saveDirectory, "102.png").exists());
    }

    @Test
    public void editorStripDownloadsAndSetsOnlineFrame() throws Exception {
        Robolectric.buildActivity(Splashscreen.class).setup();
        settle();
        Frames_display_fragment frames = display(0);
        // Card 0 opens the editor; the half-second idle lets its delayed posts build the frame
        // strip.
        tapCard((RecyclerView) frames.findViewById(R.id.recyclerView), 0);
        ImageEditing editor = open(frames, ImageEditing.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView strip = editor.findViewById(R.id.recyclerview_frames);
        // The editor's strip lists the same frames as the category grid, with the two online ones
        // at positions 2 and 3.
        assertEquals(AppConstants.birthdayFrames.length + 2, strip.getAdapter().getItemCount());

        // Downloading 101 here puts it into the frame image view (width 37) and saves it under the
        // editor's frameDirectory.
        tapCard(strip, 2);
        settle();
        ImageView frame = editor.findViewById(R.id.frame_image);
        assertEquals(37, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
        assertTrue(new File(ImageEditing.frameDirectory, "101.png").exists());

        tapCard(strip, 3);
        settle();
        // The editor's failure message differs in wording and case from the category grid's.
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(ImageEditing.frameDirectory, "102.png").exists());
    }
}
