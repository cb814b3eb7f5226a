/*
 * Follows two pointers through a view's touch stream and reports two-finger gestures to a listener
 * through begin, transform and end callbacks. onTouchEvent routes each action, swapping in a spare
 * pointer when an active one lifts or a third one lands. It then calls updateState to compare the
 * current event with a stored baseline event. The listener reads span, scale factor, focus and the
 * primary-to-secondary vector through the getters, which work out span and scale lazily. The
 * baseline advances only when onTransform returns true, so a listener that returns false gets
 * values measured from the gesture's start.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchDetector {
    private static final String TAG = "CustomDetector";
    private final MultiTouchListener listener;

    /**
     * Cached lengths: updateState sets them to -1, and the getters compute them on first read.
     */
    private float prevSpan;
    private float currSpan;
    private float prevDx;
    private float prevDy;
    private float currDx;
    private float currDy;
    private float prevPressure;
    private float currPressure;
    private boolean inProgress;

    /**
     * Pointer ids, not indices, so they stay valid while other pointers come and go; both are -1
     * after reset.
     */
    private int primaryPointerId;
    private int secondaryPointerId;

    private float focusX;
    private float focusY;

    private long timeDelta;
    /**
     * Once this is set, every event is ignored until the next ACTION_DOWN clears it.
     */
    private boolean invalidStream;
    /**
     * Private copies made with MotionEvent.obtain. They are owned here and recycled before being
     * replaced, or in reset. prevEvent is the baseline that updateState measures from.
     */
    private MotionEvent prevEvent;
    private MotionEvent currEvent;
    private CustomGraphic delta;
    private float scaleFactor;

    /**
     * Chooses which old pointer survives when a third pointer lands: true keeps the primary, false
     * keeps the secondary.
     */
    private boolean pointerChanged;

    public interface MultiTouchListener {
        /**
         * Notifies before manipulation is happening.
         *
         * @param view     view corresponding to this
         * @param detector detector with touch stream
         * @return true if manipulation should be happen, false otherwise
         */
        boolean onBegin(View view, MultiTouchDetector detector);

        /**
         * Notifies after manipulation is happening.
         *
         * @param view     view corresponding to this
         * @param detector detector with touch stream
         * @return true if already consumed, false otherwise
         */
        boolean onTransform(View view, MultiTouchDetector detector);

        /**
         * Notifies end of manipulation.
         *
         * @param view     view corresponding to this
         * @param detector detector with touch stream
         */
        void onEnd(View view, MultiTouchDetector detector);
    }

    /**
     * Default listener: it accepts every begin and returns false from onTransform, which leaves
     * the baseline event fixed at the gesture's start.
     */
    public static class SimpleMultiTouchListener implements MultiTouchListener {

        @Override
        public boolean onBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        @Override
        public boolean onTransform(View view, MultiTouchDetector detector) {
            return false;
        }

        @Override
        public void onEnd(View view, MultiTouchDetector detector) {
        }

    }

    public MultiTouchDetector(MultiTouchListener listener) {
        this.listener = listener;
        delta = new CustomGraphic();
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        // ACTION_DOWN starts a fresh stream, so the reset runs before the invalid check and clears
        // any earlier invalid mark.
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            reset();

        if (invalidStream)
            return false;

        switch (action) {
            case MotionEvent.ACTION_UP:
                // By the time the last pointer lifts, the POINTER_UP branch has already ended any
                // running gesture, so only state needs clearing here.
                reset();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onEnd(view, this);
                    reset();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    updateState(view, event);
                    // The pressure ratio must be positive: a zero current pressure, or 0/0 giving
                    // NaN, skips the transform. The baseline moves to this event only when the
                    // listener reports that it consumed the step.
                    if ((currPressure / prevPressure) > 0f && listener.onTransform(view, this)) {
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                primaryPointerId = event.getPointerId(0);
                pointerChanged = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A third pointer landed mid-gesture. The current gesture ends and restarts from
                // one kept pointer plus the new one.
                if (inProgress) {
                    listener.onEnd(view, this);

                    final int prevPrimId = primaryPointerId;
                    final int prevSecId = secondaryPointerId;
                    // reset recycles prevEvent and clears the ids, so the old ids are saved first
                    // and prevEvent is taken afresh afterwards.
                    reset();
                    prevEvent = MotionEvent.obtain(event);
                    primaryPointerId = pointerChanged ? prevPrimId : prevSecId;
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    pointerChanged = false;
                    boolean keptPointerUnusable = event.findPointerIndex(primaryPointerId) < 0 ||
                            primaryPointerId == secondaryPointerId;
                    // At least two pointers are down on a pointer-down, so findNewPointerIndex
                    // finds an index other than the new pointer's.
                    if (keptPointerUnusable)
                        primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));

                    updateState(view, event);
                    inProgress = listener.onBegin(view, this);
                } else {
                    if (prevEvent != null)
                        prevEvent.recycle();

                    // Baseline and current event are the same here, so the first updateState
                    // yields equal previous and current spans and no movement.
                    prevEvent = MotionEvent.obtain(event);
                    timeDelta = 0;

                    int index1 = event.getActionIndex();
                    int index2 = event.findPointerIndex(primaryPointerId);
                    secondaryPointerId = event.getPointerId(index1);
                    // If the first finger is no longer listed, or is the one that just landed, the
                    // primary becomes the first pointer that is not the new one.
                    if (index2 < 0 || index2 == index1)
                        primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));

                    pointerChanged = false;
                    updateState(view, event);
                    inProgress = listener.onBegin(view, this);
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                if (inProgress) {
                    final int pCount = event.getPointerCount();
                    final int index1 = event.getActionIndex();
                    final int pId1 = event.getPointerId(index1);
                    boolean handled = false;
                    // With more than two pointers down, a lifted active pointer is replaced by a
                    // spare one and the gesture restarts. Lifting a spare pointer only rebases the
                    // baseline, through the lines after this if block.
                    if (pCount > 2) {
                        if (pId1 == primaryPointerId) {
                            // Primary pointer was one of the 2 active pointers and was lifted.
                            final int newIndex = findNewPointerIndex(event, secondaryPointerId, index1);
                            if (newIndex >= 0) {
                                listener.onEnd(view, this);
                                primaryPointerId = event.getPointerId(newIndex);
                                pointerChanged = true;
                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateState(view, event);
                                inProgress = listener.onBegin(view, this);
                            } else
                                handled = true;

                        } else if (pId1 == secondaryPointerId) {
                            // Secondary pointer was one of the 2 active pointers and was lifted.
                            final int newIndex = findNewPointerIndex(event, primaryPointerId, index1);
                            if (newIndex >= 0) {
                                listener.onEnd(view, this);
                                secondaryPointerId = event.getPointerId(newIndex);
                                pointerChanged = false;
                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateState(view, event);
                                inProgress = listener.onBegin(view, this);
                            } else
                                handled = true;
                        }
                        // Runs for every lift while more than two pointers are down, so the
                        // baseline becomes this event even when no active pointer changed.
                        prevEvent.recycle();

                        prevEvent = MotionEvent.obtain(event);
                        updateState(view, event);
                    } else
                        handled = true;

                    // No remaining pointer that we can replace the old ones with.
                    if (handled) {
                        // The ACTION_POINTER_UP event still lists the lifting pointer, so both ids
                        // resolve here before the focus moves to the finger that stays down.
                        updateState(view, event);

                        // The ID of the pointer that stays down.
                        int remainingId = pId1 == primaryPointerId ? secondaryPointerId : primaryPointerId;
                        final int pointerIndex = event.findPointerIndex(remainingId);
                        focusX = event.getX(pointerIndex);
                        focusY = event.getY(pointerIndex);

                        listener.onEnd(view, this);
                        reset();
                        // reset cleared the ids. Restoring the staying pointer as primary lets a
                        // new second finger start a fresh gesture around it without a full lift.
                        primaryPointerId = remainingId;
                        pointerChanged = true;
                    }
                }
                break;
            }

            default:
                break;
        }

        return true;
    }

    /**
     * Returns the first index that is neither skipIndex nor the index of skipId, or -1 if there is
     * none. Example: with three pointers, skipIndex 0 and skipId at index 2, it returns 1. An
     * absent skipId maps to index -1 and so excludes nothing.
     */
    private int findNewPointerIndex(MotionEvent event, int skipId, int skipIndex) {
        final int pointerCount = event.getPointerCount();
        final int skipIdIndex = event.findPointerIndex(skipId);
        for (int index = 0; index < pointerCount; index++) {
            if (index != skipIndex && index != skipIdIndex)
                return index;
        }

        return -1;
    }

    /**
     * Requires prevEvent to be set. It copies the event, clears the cached span and scale, then
     * finds both pointers in the baseline and in the current event. If any of the four lookups
     * fails, the stream is marked invalid and a running gesture is ended; delta stays zero and the
     * other stored values keep their old ones.
     */
    private void updateState(View view, MotionEvent event) {
        if (currEvent != null)
            currEvent.recycle();

        currEvent = MotionEvent.obtain(event);
        currSpan = -1;
        prevSpan = -1;
        scaleFactor = -1;
        delta.set(0f, 0f);

        MotionEvent prev = prevEvent;

        final int prevIndexPrim = prev.findPointerIndex(primaryPointerId);
        final int prevIndexSec = prev.findPointerIndex(secondaryPointerId);
        final int currIndexPrim = event.findPointerIndex(primaryPointerId);
        final int currIndexSec = event.findPointerIndex(secondaryPointerId);
        final boolean invalid;

        if (prevIndexPrim < 0 || prevIndexSec < 0 || currIndexPrim < 0 || currIndexSec < 0) {
            invalid = true;
            invalidStream = true;
            Log.e(TAG, "Invalid MotionEvent stream detected.", new Throwable());
            if (inProgress)
                listener.onEnd(view, this);
        } else
            invalid = false;

        if (!invalid) {
            final float px0 = prev.getX(prevIndexPrim);
            final float py0 = prev.getY(prevIndexPrim);
            final float px1 = prev.getX(prevIndexSec);
            final float py1 = prev.getY(prevIndexSec);
            // Both vectors run from the primary to the secondary pointer. Their lengths are the
            // spans, and the current one is exposed through getDelta.
            final float pvx = px1 - px0;
            final float pvy = py1 - py0;

            final float cx0, cx1, cy0, cy1, cvx, cvy;
            cx0 = event.getX(currIndexPrim);
            cy0 = event.getY(currIndexPrim);
            cx1 = event.getX(currIndexSec);
            cy1 = event.getY(currIndexSec);
            cvx = cx1 - cx0;
            cvy = cy1 - cy0;
            delta.set(cvx, cvy);
            prevDx = pvx;
            prevDy = pvy;
            currDx = cvx;
            currDy = cvy;
            // The zero weight puts the focus exactly on the primary pointer rather than between
            // the two.
            focusX = cx0 + cvx * 0f;
            focusY = cy0 + cvy * 0f;

            timeDelta = event.getEventTime() - prev.getEventTime();
            currPressure = event.getPressure(currIndexPrim) + event.getPressure(currIndexSec);
            prevPressure = prev.getPressure(prevIndexPrim) + prev.getPressure(prevIndexSec);
        }
    }

    /**
     * Recycles and drops both owned events without calling the listener. pointerChanged, focus and
     * the cached values are left as they were.
     */
    private void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }

        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
        primaryPointerId = secondaryPointerId = -1;
        invalidStream = false;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * sqrt never returns -1, so the sentinel cannot clash with a real length. Example: a current
     * vector of (6, 8) gives 10.
     */
    public float getCurrentSpan() {
        if (currSpan == -1f)
            currSpan = (float) Math.sqrt(currDx * currDx + currDy * currDy);

        return currSpan;
    }

    /**
     * Returns the single instance that each updateState overwrites, so a value held across events
     * changes under its holder.
     */
    public CustomGraphic getDelta() {
        return delta;
    }

    public float getPrevSpan() {
        if (prevSpan == -1f)
            prevSpan = (float) Math.sqrt(prevDx * prevDx + prevDy * prevDy);
        return prevSpan;
    }

    /**
     * Current span divided by baseline span. With a baseline vector of (3, 4) and a current one of
     * (6, 8), 10 / 5 gives 2. A zero baseline span gives infinity, or NaN when both spans are
     * zero.
     */
    public float getScaleFactor() {
        if (scaleFactor == -1f)
            scaleFactor = getCurrentSpan() / getPrevSpan();

        return scaleFactor;
    }
}
