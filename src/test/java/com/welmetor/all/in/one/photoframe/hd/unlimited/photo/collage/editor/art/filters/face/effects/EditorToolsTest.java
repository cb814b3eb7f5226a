/*
 * Robolectric tests that drive the photo editor the way a user would. setUp resets static state,
 * then builds ImageEditing with a birthday frame and a photo cut from the effects sample. settle
 * drains queued AsyncTasks and the main looper, then lays the window out at 1080x1920 so views
 * have real sizes. Text tests chain openText and save: the first starts TextEditing from the
 * intent the editor launched, and the second returns its result to the editor. Static fields such
 * as textStickerView, mainText and the Splashscreen ad fields are shared between tests.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewText.TextSticker;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Frames_Page;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.ImageEditing;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Launchpage;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.SavedImage;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.AppConstants;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.SeekBarColorPicker;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.TextEditing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ImageEditing editor;
    private Bitmap sample, photo;
    private Intent textRequest;

    @Before
    public void setUp() {
        // Static fields outlive a test, so the values the editor may read are set before each
        // build rather than left over from the previous test.
        Frames_Page.frameType = 0;
        sample = BitmapFactory.decodeResource(app.getResources(), R.drawable.bitmap_for_disply_effect);
        // Left half of the effects sample: red over blue.
        photo = Bitmap.createBitmap(sample, 0, 0, 60, 120);
        Launchpage.selectedBitmap = photo;
        // The Done test compares the saved JPEG against this same frame resource.
        Intent intent = new Intent(app, ImageEditing.class).putExtra("photolab_data", "savedfile")
                .putExtra("int", AppConstants.birthdayFrames[0]).putExtra("getframe", "Birthday Frames").putExtra("position", 0);
        editor = Robolectric.buildActivity(ImageEditing.class, intent).setup().get();
        settle(editor);
    }

    // Waits for queued AsyncTasks and animations, then lays the screen out at 1080x1920.
    private static void settle(Activity activity) {
        try {
            // SERIAL_EXECUTOR runs tasks one at a time in order, so once this marker finishes,
            // every AsyncTask queued before it has done its background work; waiting more than 20
            // seconds fails the test.
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            marker.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Runs main-looper work posted up to 500 ms ahead, such as onPostExecute and short
        // animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        // An exact 1080x1920 measure and layout fixes the sizes that the drag coordinates and the
        // JPEG size checks rely on.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        settle(editor);
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Down at the start, a move to the midpoint, a move to the end and up there, 20 ms apart;
        // for example, drag(v, 40, 40, 100, 70) visits (40, 40), (70, 55) and then (100, 70)
        // twice.
        float[][] points = {{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}, {x1, y1}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], points[i][0], points[i][1], 0));
        }
    }

    private static Bitmap shown(View v) {
        ImageView image = (ImageView) v;
        // Returns null when nothing is shown; any drawable other than a BitmapDrawable makes the
        // cast throw.
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private TextEditing openText(String text) {
        tap(R.id.addtext);
        // The launched intent is kept, because save must answer that same request.
        textRequest = shadowOf(editor).getNextStartedActivity();
        TextEditing page = Robolectric.buildActivity(TextEditing.class, textRequest).setup().get();
        ((EditText) page.findViewById(R.id.edit_text)).setText(text);
        return page;
    }

    private TextSticker save(TextEditing page) {
        page.findViewById(R.id.save).performClick();
        // Hands TextEditing's result code and data to the editor as the answer to textRequest, as
        // if the page had returned.
        shadowOf(editor).receiveResult(textRequest, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        settle(editor);
        return (TextSticker) ImageEditing.textStickerView.getCurrentSticker();
    }

    private static void assertNear(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8 and 16) within 12 each and ignores alpha,
        // which allows for JPEG loss; for example, 0x102030 against 0x15202a passes.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 12);
        }
    }

    @Test
    public void effectTapRecoloursPhotoAndNormalRestoresIt() {
        tap(R.id.effects);
        RecyclerView list = view(R.id.recyclerview_effects);
        // Counts laid-out children only, so all ten rows must be laid out at once for this check
        // to hold.
        assertEquals(10, list.getChildCount());
        Bitmap[] thumbs = new Bitmap[10];
        for (int i = 0; i < 10; i++) {
            thumbs[i] = shown(list.getChildAt(i).findViewById(R.id.effect_image));
            for (int j = 0; j < i; j++) {
                assertFalse(i + " looks like " + j, thumbs[i].sameAs(thumbs[j]));
            }
        }
        // Row 0 must be the sample unchanged, matching applyEffect's pass-through for effect 0.
        assertTrue(thumbs[0].sameAs(sample));

        list.getChildAt(3).performClick();
        settle(editor);
        Bitmap recoloured = shown(view(R.id.back_image));
        assertEquals(photo.getWidth(), recoloured.getWidth());
        // (10, 10) and (10, 100) sample the red top and the blue bottom; because photo shares
        // those pixels with sample, the recoloured photo must equal thumbnail 3 at both points.
        assertEquals(thumbs[3].getPixel(10, 10), recoloured.getPixel(10, 10));
        assertEquals(thumbs[3].getPixel(10, 100), recoloured.getPixel(10, 100));
        assertNotEquals(photo.getPixel(10, 10), recoloured.getPixel(10, 10));
        // 0xffe11e17 is the #e11e17 highlight that EffectsAdapter sets on the tapped row; row 0
        // must have been reset to transparent.
        assertEquals(0xffe11e17, ((ColorDrawable) list.getChildAt(3).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

        list.getChildAt(0).performClick();
        settle(editor);
        // assertSame, not sameAs: Normal must bring back the original photo object, not a
        // recoloured copy.
        assertSame(photo, shown(view(R.id.back_image)));
    }

    @Test
    public void overlayRowSetsOverlayRowZeroClearsItAndSeekBarSetsAlpha() {
        tap(R.id.overlay);
        RecyclerView list = view(R.id.recyclerview_overlay);
        ImageView overlay = view(R.id.overlay_image);
        list.getChildAt(2).performClick();
        // Row 2 must show stickerIdsShort[2] pixel for pixel.
        assertTrue(shown(overlay).sameAs(BitmapFactory.decodeResource(app.getResources(), AppConstants.stickerIdsShort[2])));
        list.getChildAt(0).performClick();
        assertNull(overlay.getDrawable());
        SeekBar alpha = view(R.id.overlay_alpha);
        // Drags from 10 px inside the right end to a third of the width, at y 10 inside the bar.
        drag(alpha, alpha.getWidth() - 10, 10, alpha.getWidth() / 3f, 10);
        assertTrue(alpha.getProgress() < 150);
        assertEquals(alpha.getProgress(), overlay.getImageAlpha());
    }

    @Test
    public void textFromTextEditingBecomesStickerWithItsFontAndColour() throws Exception {
        // An empty save must only warn: the toast text is checked and the page stays open.
        TextEditing page = openText("");
        page.findViewById(R.id.save).performClick();
        assertEquals("Please Enter Text...", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.edit_text)).setText("Hello");
        settle(page);
        Typeface before = TextEditing.mainText.getTypeface();
        ((RecyclerView) page.findViewById(R.id.fonts_recyclerview)).getChildAt(2).findViewById(R.id.font_card).performClick();
        Typeface font = TextEditing.mainText.getTypeface();
        // Compared by identity: picking font row 2 must set a different Typeface object.
        assertNotSame(before, font);
        page.findViewById(R.id.color_layout).performClick();
        settle(page);
        ((RecyclerView) page.findViewById(R.id.colors_recycler)).getChildAt(13).findViewById(R.id.color_card).performClick();
        TextSticker sticker = save(page);

        // One sticker, not two, because the rejected empty save added nothing.
        assertEquals(1, ImageEditing.textStickerView.getStickers().size());
        assertEquals("Hello", field(sticker, "text"));
        Paint paint = field(sticker, "textPaint");
        assertEquals(Color.parseColor(AppConstants.colorHexes[13]), paint.getColor());
        // The sticker's paint must carry the very Typeface object picked on the page.
        assertSame(font, paint.getTypeface());
        assertEquals(View.VISIBLE, view(R.id.text_options).getVisibility());
    }

    @Test
    public void colourStripSegmentsStartOnTheGradientColours() {
        TextEditing page = openText("Hi");
        SeekBarColorPicker picker = page.findViewById(R.id.seekBarColorPicker);
        // Progress values 512 apart are expected to land exactly on blue, cyan and magenta when
        // passed directly as a user change.
        int[] progress = {256, 768, 1280};
        int[] colours = {Color.BLUE, Color.CYAN, Color.MAGENTA};
        for (int i = 0; i < progress.length; i++) {
            picker.onProgressChanged(picker, progress[i], true);
            assertEquals(colours[i], TextEditing.mainText.getCurrentTextColor());
        }
    }

    @Test
    public void colourDragAndFontTapRestyleTheSelectedText() throws Exception {
        // The paint is read only once, so the later checks pass only if restyling changes this
        // Paint rather than replacing it.
        Paint paint = field(save(openText("Hi")), "textPaint");
        tap(R.id.text_color);
        SeekBarColorPicker picker = view(R.id.seekBarColorPicker);
        // A 500 px drag across the picker at y 20 must move the colour off black, and the sticker
        // must take the picker's current colour.
        drag(picker, 100, 20, 600, 20);
        assertNotEquals(Color.BLACK, paint.getColor());
        assertEquals(picker.getCurrentColor(), paint.getColor());

        tap(R.id.text_style);
        Typeface before = paint.getTypeface();
        ((RecyclerView) view(R.id.fonts_recyclerview)).getChildAt(3).findViewById(R.id.effect_text).performClick();
        assertNotNull(paint.getTypeface());
        assertNotSame(before, paint.getTypeface());
    }

    @Test
    public void oneFingerDragMovesPhotoAndDeselectsText() {
        save(openText("Hi"));
        assertNotNull(ImageEditing.textStickerView.getCurrentSticker());
        View photoView = view(R.id.back_image);
        // Moving from (40, 40) to (100, 70) must shift the photo by the same (60, 30) and leave no
        // sticker selected.
        drag(view(R.id.capture_layout), 40, 40, 100, 70);
        assertEquals(60f, photoView.getTranslationX(), 0.01f);
        assertEquals(30f, photoView.getTranslationY(), 0.01f);
        assertNull(ImageEditing.textStickerView.getCurrentSticker());
    }

    @Test
    public void backClosesTheOpenPanelBeforeTheScreen() {
        save(openText("Hi"));
        // The first back closes the text panel, deselecting the sticker and showing the main
        // options.
        editor.onBackPressed();
        assertEquals(View.GONE, view(R.id.text_options).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.options_layout).getVisibility());
        assertNull(ImageEditing.textStickerView.getCurrentSticker());
        tap(R.id.effects);
        assertEquals(View.VISIBLE, view(R.id.recyclerview_effects).getVisibility());
        // The second back closes the effects list, and only the third back finishes the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, view(R.id.recyclerview_effects).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneWritesJpegOfFrameOverPhoto() throws Exception {
        // NATIVE graphics mode makes the JPEG hold real pixels; Done must start an activity whose
        // savedpath points into All Photo Frames SS on external storage.
        tap(R.id.btnDone);
        File file = new File(shadowOf(editor).getNextStartedActivity().getStringExtra("savedpath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "All Photo Frames SS"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        // decodeStream: under NATIVE, decodeFile needs java.io opened to Robolectric.
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(file));
        View capture = view(R.id.capture_layout);
        assertEquals(capture.getWidth(), jpeg.getWidth());
        assertEquals(capture.getHeight(), jpeg.getHeight());
        Bitmap frame = BitmapFactory.decodeResource(app.getResources(), AppConstants.birthdayFrames[0]);
        // Pixel (3, 3) must come from the frame and the two inner points from the photo, each
        // within assertNear's tolerance.
        assertNear(frame.getPixel(3, 3), jpeg.getPixel(3, 3));
        assertNear(photo.getPixel(10, 50), jpeg.getPixel(100, 100));
        assertNear(photo.getPixel(40, 70), jpeg.getPixel(220, 220));
    }

    @Test
    public void doneWithoutAnInterstitialSavesOnce() {
        // With no interstitial loaded and adCount at 1, Done must start SavedImage and nothing
        // else.
        Splashscreen.interstitialAd = null;
        Splashscreen.adCount = 1;
        tap(R.id.btnDone);
        assertEquals(SavedImage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Set back to 0 because the field is static and shared with later tests.
        Splashscreen.adCount = 0;
    }

    @Test
    public void savedImageShowsTheJpegDoneSavedAndGoesBack() {
        tap(R.id.btnDone);
        View capture = view(R.id.capture_layout);
        int width = capture.getWidth(), height = capture.getHeight();
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavedImage.class.getName(), saved.getComponent().getClassName());
        // Builds the viewer from the very intent Done launched, so it decodes the file Done wrote.
        SavedImage page = Robolectric.buildActivity(SavedImage.class, saved).setup().get();
        Bitmap image = shown(page.findViewById(R.id.saved_image));
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
