/*
 * Robolectric test that hosts a SwapAdapter over three paths in a RecyclerView and checks that
 * taps made after a drag move and a swipe dismiss act on each row's current place. layout() must
 * run after every adapter change so that holder() finds holders at their new positions.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwapAdapterTest {
    private RecyclerView rv;

    private void layout() {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SwapAdapter.SwapHolder holder(int position) {
        return (SwapAdapter.SwapHolder) rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tapsAfterMoveAndSwipeActOnTheRowsNewPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("a", "b", "c"));
        final List<Integer> clicked = new ArrayList<>();
        // The last argument records each integer the adapter reports for a thumbnail tap. The
        // adapter is expected to edit paths itself, as the final assertion checks.
        SwapAdapter adapter = new SwapAdapter(activity, h -> { }, paths, clicked::add);
        rv = new RecyclerView(activity);
        // With no item animator, moved and removed rows settle at the next layout instead of
        // lingering in an animation.
        rv.setItemAnimator(null);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        layout();

        // A drag moves "a" down one place without rebinding its row.
        adapter.onItemMove(0, 1);
        layout();
        // Row "a" now sits at place 1 but was bound at 0, so the tap is expected to report 1.
        holder(1).thumbnail.performClick();
        assertEquals("[1]", clicked.toString());

        // A swipe removes "b"; "c" moves up to place 1, and its cancel removes it.
        adapter.onItemDismiss(0);
        // paths is now [b, a, c], so dismissing place 0 leaves [a, c], and the cancel at place 1
        // leaves [a].
        layout();
        holder(1).cancelView.performClick();
        assertEquals("[a]", paths.toString());
    }
}
