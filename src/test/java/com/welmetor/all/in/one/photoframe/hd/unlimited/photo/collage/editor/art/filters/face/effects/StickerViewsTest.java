/*
 * Exercises the picture and text sticker views inside ImageEditing through real window touch
 * events. Before each test, a 300 by 300 photo and the first bundled Birthday frame open the
 * editor. The sticker view's operation listener is wrapped to log each callback by name, and a
 * sticker is chosen in StickerPage and returned as an activity result, so every test starts with
 * one current sticker. Test coordinates are in the sticker view's own space; send shifts them to
 * window coordinates, so the numbers can be checked against the 80..240 box.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker.StickerBase;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker.StickerView;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewText.TextSticker;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Frames_Page;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.ImageEditing;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Launchpage;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.AppConstants;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.StickerPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerViewsTest {
    /**
     * Each entry is a callback's method name minus its first nine characters, so onStickerAdded is
     * logged as Added.
     */
    private final List<String> calls = new ArrayList<>();
    private ImageEditing activity;
    private StickerView stickers;
    /**
     * The down time of the current gesture, set on ACTION_DOWN and reused for every later event in
     * it.
     */
    private long downTime;

    @Before
    public void addStickerPickedInStickerPage() throws Exception {
        // ImageEditing reads this static state when it is created, so it must be set before the
        // activity is built.
        Frames_Page.frameType = 0;
        Launchpage.selectedBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditing.class);
        intent.putExtra("photolab_data", "savedfile");
        intent.putExtra("int", AppConstants.birthdayFrames[0]);
        intent.putExtra("getframe", "Birthday Frames");
        intent.putExtra("position", 0);
        activity = Robolectric.buildActivity(ImageEditing.class, intent).setup().get();
        idle();
        stickers = ImageEditing.stickerView;
        // The listener is private, so reflection swaps it for a proxy. This must happen before the
        // sticker is added, or the Added callback would be missed.
        Field field = StickerView.class.getDeclaredField("onStickerOperationListener");
        field.setAccessible(true);
        // Records each callback by name, then hands it on to ImageEditing's own listener.
        final Object real = field.get(stickers);
        field.set(stickers, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName().substring(9));
                    return method.invoke(real, args);
                }));

        // The sticker button starts StickerPage for a result, with request code 101.
        activity.findViewById(R.id.getsticker).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        StickerPage page = Robolectric.buildActivity(StickerPage.class, request.intent).setup().get();
        idle();
        RecyclerView grid = page.findViewById(R.id.sticker_recyclerView);
        // Child 4 of the sticker grid gets a down and an up 50 ms apart at its centre; the page
        // answers with result 101 and sticker_click 4, then finishes.
        View item = grid.getChildAt(4);
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(page.isFinishing());
        assertEquals(101, shadowOf(page).getResultCode());
        assertEquals(4, shadowOf(page).getResultIntent().getIntExtra("sticker_click", -1));
        // Feeding the page's result back adds sticker 4 to the sticker view, and the idle lets its
        // layout settle.
        shadowOf(activity).receiveResult(request.intent, 101, shadowOf(page).getResultIntent());
        idle();
        // The square frame makes the sticker views 320x320; the picked sticker spans 80..240.
    }

    private static void idle() {
        // Advances the main looper's clock by half a second, running everything posted or due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Dispatches through the window one pointer per x,y pair, given in the sticker view. */
    private void send(int action, float... xy) {
        // The sticker view's offset in the window is added to each pair, because the event enters
        // at the decor view.
        int[] at = new int[2];
        stickers.getLocationInWindow(at);
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow pair order, so the first pair has id 0 and index 0.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // All events of one gesture share downTime; the remaining obtain arguments set meta state,
        // buttons, precision, device, edges, source and flags to zero or one.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void gesture(float x0, float y0, float x1, float y1) {
        // A single move jumps straight to the end point, so the drag is (x1-x0, y1-y0) in one
        // step, and a zero-length gesture is a tap.
        send(MotionEvent.ACTION_DOWN, x0, y0);
        send(MotionEvent.ACTION_MOVE, x1, y1);
        send(MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void pickedStickerIsAddedInTheMiddleAtAFittingSizeAndCurrent() {
        assertEquals(1, stickers.getStickers().size());
        StickerBase sticker = stickers.getStickers().get(0);
        assertSame(sticker, stickers.getCurrentSticker());
        // Only the add itself fires a callback, since no touch has happened yet.
        assertEquals(Arrays.asList("Added"), calls);
        PointF centre = sticker.getMappedCenterPoint();
        assertEquals(stickers.getWidth() / 2f, centre.x, 0.5f);
        assertEquals(stickers.getHeight() / 2f, centre.y, 0.5f);
        // c[0] and c[2] are the x of the first two corners, and c[1] and c[5] the y of the first
        // and third. The larger side of the box is compared with half the shorter view side: 320 /
        // 2 = 160.
        float[] c = sticker.getMappedCorners();
        assertEquals(Math.min(stickers.getWidth(), stickers.getHeight()) / 2f, Math.max(c[2] - c[0], c[5] - c[1]), 0.5f);
    }

    @Test
    public void tapsClickAndDoubleTapWhileADragMovesIt() {
        StickerBase sticker = stickers.getCurrentSticker();
        calls.clear();
        // Two taps at the centre within the double-tap window: each gives TouchedDown and Clicked,
        // and the second also gives DoubleTapped.
        gesture(160, 160, 160, 160);
        gesture(160, 160, 160, 160);
        assertEquals(Arrays.asList("TouchedDown", "Clicked", "TouchedDown", "Clicked", "DoubleTapped"), calls);
        calls.clear();
        // A drag of (30, 20) gives TouchedDown and DragFinished but no click, and it moves the
        // centre from (160, 160) to (190, 180).
        gesture(150, 150, 180, 170);
        assertEquals(Arrays.asList("TouchedDown", "DragFinished"), calls);
        assertEquals(190, sticker.getMappedCenterPoint().x, 0.5f);
        assertEquals(180, sticker.getMappedCenterPoint().y, 0.5f);
    }

    @Test
    public void cornerControlsFlipZoomRotateAndDelete() {
        StickerBase sticker = stickers.getCurrentSticker();
        float[] c = sticker.getMappedCorners();
        calls.clear();
        // c[2], c[3] is the second corner, at (240, 80). Its control flips the sticker, mirroring
        // the content while the box keeps its corners.
        gesture(c[2], c[3], c[2], c[3]);
        assertTrue(sticker.isFlippedHorizontally());
        assertArrayEquals(c, sticker.getMappedCorners(), 0.01f);
        // The zoom control from (240,240) to (40,280) around the centre (160,160): 1.5 times, 90 degrees.
        gesture(c[6], c[7], 40, 280);
        float[] z = sticker.getMappedCorners();
        // The half-side grows from 80 to 120 and the box turns 90 degrees, so the first corner
        // moves from (80, 80) to (280, 40) and the box now spans 40..280.
        assertArrayEquals(new float[]{280, 40, 280, 280, 40, 40, 40, 280}, z, 0.5f);
        // The delete control moves with the first corner, now at (280, 40); tapping it removes the
        // sticker and clears the current one.
        gesture(z[0], z[1], z[0], z[1]);
        // Hits on corner controls log only their result callback, with no TouchedDown before it.
        assertEquals(Arrays.asList("Flipped", "ZoomFinished", "Deleted"), calls);
        assertTrue(stickers.getStickers().isEmpty());
        assertNull(stickers.getCurrentSticker());
    }

    @Test
    public void twoFingersScaleAndRotateAroundTheirMidpoint() {
        StickerBase sticker = stickers.getCurrentSticker();
        calls.clear();
        // Puts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the second
        // finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The fingers start 40 apart horizontally around (160, 160) and end 80 apart vertically
        // around the same point. That is a scale of 2 and a 90-degree turn, so the half-side goes
        // from 80 to 160 and the box fills 0..320.
        send(MotionEvent.ACTION_DOWN, 140, 160);
        send(MotionEvent.ACTION_POINTER_DOWN | second, 140, 160, 180, 160);
        send(MotionEvent.ACTION_MOVE, 160, 120, 160, 200);
        send(MotionEvent.ACTION_POINTER_UP | second, 160, 120, 160, 200);
        send(MotionEvent.ACTION_UP, 160, 120);
        assertEquals(Arrays.asList("TouchedDown", "ZoomFinished"), calls);
        assertArrayEquals(new float[]{320, 0, 320, 320, 0, 0, 0, 320}, sticker.getMappedCorners(), 0.5f);
    }

    @Test
    public void touchesOffStickersOrOnALockedViewReachTheBackImage() {
        View back = activity.findViewById(R.id.back_image);
        calls.clear();
        // The drag starts at (20, 20), outside the 80..240 box, so its 30 pixels move the back
        // image instead and leave no sticker current.
        gesture(20, 20, 50, 20);
        assertEquals(30, back.getTranslationX(), 0.5f);
        assertNull(stickers.getCurrentSticker());
        // While locked, even a drag that starts on the sticker moves the back image, by another 30
        // to 60 in total. The sticker stays centred at 160, and neither gesture fires a callback.
        stickers.setLocked(true);
        gesture(160, 160, 190, 160);
        assertEquals(60, back.getTranslationX(), 0.5f);
        assertEquals(160, stickers.getStickers().get(0).getMappedCenterPoint().x, 0.5f);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void textStickerCallbackOpensTextOptionsAndPictureStickerCallbackClosesThem() {
        View textOptions = activity.findViewById(R.id.text_options), options = activity.findViewById(R.id.options_layout);
        TextSticker text = new TextSticker(activity);
        text.setText("Hello");
        text.resizeText();
        // Adding the text sticker makes it current in its own view, clears the picture sticker's
        // selection, and shows the text options panel in place of the main one.
        ImageEditing.textStickerView.addSticker(text);
        assertSame(text, ImageEditing.textStickerView.getCurrentSticker());
        assertNull(stickers.getCurrentSticker());
        assertEquals(View.VISIBLE, textOptions.getVisibility());
        assertEquals(View.GONE, options.getVisibility());
        // A corner of the picture sticker, beside the narrow text sticker above it in the middle.
        gesture(85, 85, 85, 85);
        // Touching the picture sticker moves the selection across the two views and swaps the
        // panels back.
        assertNull(ImageEditing.textStickerView.getCurrentSticker());
        assertSame(stickers.getStickers().get(0), stickers.getCurrentSticker());
        assertEquals(View.GONE, textOptions.getVisibility());
        assertEquals(View.VISIBLE, options.getVisibility());
    }
}
