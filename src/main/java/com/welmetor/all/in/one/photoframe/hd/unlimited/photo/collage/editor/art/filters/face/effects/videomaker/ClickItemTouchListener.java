/*
 * Turns single taps on RecyclerView rows into item-click callbacks without consuming any touch.
 * Each event reaching onInterceptTouchEvent goes to a GestureDetector whose listener reports only
 * a finished single tap. On that tap, the row under the finger and its adapter position go to the
 * OnItemClickListener.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClickItemTouchListener implements RecyclerView.OnItemTouchListener {
    private ClickItemTouchListener.OnItemClickListener listener;
    GestureDetector gestureDetector;

    public ClickItemTouchListener(Context context, final ClickItemTouchListener.OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && this.listener != null && this.gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row is not
            // bound to an adapter item, so receivers should check for it.
            this.listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }

        // Returning false never claims the gesture, so the row's own views and the list's
        // scrolling still get every event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }


    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
