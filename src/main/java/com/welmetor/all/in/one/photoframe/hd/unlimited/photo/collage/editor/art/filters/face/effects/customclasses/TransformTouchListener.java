/*
 * Lets the user drag the attached view with one finger, and move, scale and rotate it with two.
 * onTouch first clears the selection on the editing screen's sticker views, then feeds the event
 * to a MultiTouchDetector. The detector's TransformListener turns each two-finger step into a
 * TransformInfo, which applyTransform writes into the view's pivot, translation, scale and
 * rotation. The event then goes to a GestureDetector and to a single-pointer drag. currentView is
 * static and holds the last view touched through any instance.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.ImageEditing;

public class TransformTouchListener implements GestureDetector.OnGestureListener, View.OnTouchListener {
    static View currentView;
    public boolean isRotateEnabled = true;
    public boolean isTranslateEnabled = true;
    public boolean isScaleEnabled = true;
    /**
     * Bounds for the uniform scale that applyTransform sets; they are public, so callers can
     * adjust them per instance.
     */
    public float minimumScale = 0.1f;
    public float maximumScale = 10.0f;
    Context context;
    private MultiTouchDetector multiTouchDetector;
    private GestureDetector gestureDetector;
    /**
     * Id of the pointer driving the one-finger drag, or -1 when there is none; lastTouchX and
     * lastTouchY hold its grab point.
     */
    private int activePointerId = -1;
    private float lastTouchX;
    private float lastTouchY;

    private class TransformListener extends MultiTouchDetector.SimpleMultiTouchListener {
        /**
         * Values taken when the gesture starts. onTransform measures against them, because
         * returning false also keeps the detector's baseline at the start.
         */
        private CustomGraphic mStartVector = new CustomGraphic();
        private float mStartFocusX;
        private float mStartFocusY;

        @Override
        public boolean onBegin(View view, MultiTouchDetector detector) {
            currentView = view;
            this.mStartFocusX = detector.getFocusX();
            this.mStartFocusY = detector.getFocusY();
            this.mStartVector.set(detector.getDelta());
            return true;
        }

        @Override
        public boolean onTransform(View view, MultiTouchDetector detector) {
            currentView = view;
            TransformInfo transformInfo = new TransformInfo();
            // A disabled mode contributes its neutral value: scale 1, angle 0, offset 0.
            transformInfo.deltaScale = TransformTouchListener.this.isScaleEnabled ? detector.getScaleFactor() : 1.0f;
            transformInfo.deltaAngle = TransformTouchListener.this.isRotateEnabled ? CustomGraphic.getAngle(this.mStartVector, detector.getDelta()) : 0.0f;
            transformInfo.deltaX = TransformTouchListener.this.isTranslateEnabled ? detector.getFocusX() - this.mStartFocusX : 0.0f;
            transformInfo.deltaY = TransformTouchListener.this.isTranslateEnabled ? detector.getFocusY() - this.mStartFocusY : 0.0f;
            transformInfo.pivotX = this.mStartFocusX;
            transformInfo.pivotY = this.mStartFocusY;
            transformInfo.minimumScale = TransformTouchListener.this.minimumScale;
            transformInfo.maximumScale = TransformTouchListener.this.maximumScale;
            TransformTouchListener.applyTransform(view, transformInfo);
            // Returning false tells the detector not to advance its baseline, so each step's
            // scale, angle and offset are totals since onBegin.
            return false;
        }
    }

    public TransformTouchListener(Context context) {
        this.context = context;
        this.multiTouchDetector = new MultiTouchDetector(new TransformListener());
        this.gestureDetector = new GestureDetector(this);
        // Only single-tap confirmation reports handled; both double-tap callbacks decline.
        this.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Order matters: the pivot moves first, so scale and rotation turn around the gesture's start
     * focus. Scale uses scaleX for both axes and is clamped. Example: a scaleX of 8 times 1.5
     * gives 12, which is clamped to a maximumScale of 10.
     */
    private static void applyTransform(View view, TransformInfo transformInfo) {
        currentView = view;
        setPivot(view, transformInfo.pivotX, transformInfo.pivotY);
        translateView(view, transformInfo.deltaX, transformInfo.deltaY);
        float scaleX = view.getScaleX() * transformInfo.deltaScale;
        float scale = Math.max(transformInfo.minimumScale, Math.min(transformInfo.maximumScale, scaleX));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(normalizeAngle(view.getRotation() + transformInfo.deltaAngle));
    }

    /**
     * Maps the delta through the view's matrix, so a drag measured in the scaled, rotated view
     * space becomes the matching offset in the parent.
     */
    private static void translateView(View view, float deltaX, float deltaY) {
        float[] vector = new float[]{deltaX, deltaY};
        view.getMatrix().mapVectors(vector);
        view.setTranslationX(view.getTranslationX() + vector[0]);
        view.setTranslationY(view.getTranslationY() + vector[1]);
    }

    /**
     * Changing the pivot shifts where a scaled or rotated view draws. So the screen position of
     * the local origin is taken before and after the change, and the shift is subtracted from
     * translation to keep the view in place. Skipped when the pivot is unchanged.
     */
    private static void setPivot(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float[] points = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(points);
            float prevX = points[0];
            float prevY = points[1];
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            points = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(points);
            float offsetX = points[0] - prevX;
            float offsetY = points[1] - prevY;
            view.setTranslationX(view.getTranslationX() - offsetX);
            view.setTranslationY(view.getTranslationY() - offsetY);
        }
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch here clears the selection of the editing screen's static text sticker and
        // sticker views and redraws them.
        if (ImageEditing.textStickerView != null) {
            ImageEditing.textStickerView.clearSelection();
            ImageEditing.textStickerView.invalidate();
        }
        if (ImageEditing.stickerView != null) {
            ImageEditing.stickerView.clearSelection();
            ImageEditing.stickerView.invalidate();
        }
        currentView = view;
        this.multiTouchDetector.onTouchEvent(view, motionEvent);
        // The gesture detector sees the event only while no two-finger gesture is running, and its
        // result becomes the provisional return value.
        boolean isInProgress = this.multiTouchDetector.isInProgress();
        if (!isInProgress) {
            isInProgress = this.gestureDetector.onTouchEvent(motionEvent);
        }
        // With translation off, the one-finger drag is skipped and the event is always claimed.
        if (!this.isTranslateEnabled) {
            return true;
        }
        int action = motionEvent.getAction();
        // The same index that getActionIndex returns, unpacked from the action bits.
        int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int actionMasked = motionEvent.getActionMasked();
        int newPointerIndex = 1;
        if (actionMasked != MotionEvent.ACTION_POINTER_UP) {
            int findPointerIndex;
            float x;
            float y;
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchX = motionEvent.getX();
                    this.lastTouchY = motionEvent.getY();
                    this.activePointerId = motionEvent.getPointerId(0);
                    break;
                case MotionEvent.ACTION_UP:
                    this.activePointerId = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // lastTouchX and lastTouchY are not updated on a move, because the coordinates
                    // are local to the view, which is translated under the finger, so the
                    // difference stays relative to the grab point.
                    findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    if (findPointerIndex != -1) {
                        x = motionEvent.getX(findPointerIndex);
                        y = motionEvent.getY(findPointerIndex);
                        // The drag pauses while a two-finger gesture runs, so the two never both
                        // move the view on the same event.
                        if (!this.multiTouchDetector.isInProgress()) {
                            translateView(view, x - this.lastTouchX, y - this.lastTouchY);
                        }
                        break;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.activePointerId = -1;
                    break;
                default:
                    break;
            }
        } else if (motionEvent.getPointerId(pointerIndex) == this.activePointerId) {
            // The active pointer went up: continue with another one
            if (pointerIndex != 0) {
                // The replacement is index 1 when the lifted pointer was at index 0, and index 0
                // otherwise. Example: lifting index 0 of three pointers hands the drag to index 1,
                // whose position becomes the new grab point.
                newPointerIndex = 0;
            }
            this.lastTouchX = motionEvent.getX(newPointerIndex);
            this.lastTouchY = motionEvent.getY(newPointerIndex);
            this.activePointerId = motionEvent.getPointerId(newPointerIndex);
        }
        if (!isInProgress) {
            // If neither detector claimed the event, it is passed to the MultiTouchDetector again,
            // which returns true unless its stream was marked invalid.
            isInProgress = this.multiTouchDetector.onTouchEvent(view, motionEvent);
        }
        return isInProgress;
    }

    /**
     * Wraps by a single step of 360: 190 becomes -170 and -200 becomes 160. Inputs within ±540 end
     * up within -180..180.
     */
    private static float normalizeAngle(float degrees) {
        if (degrees > 180.0f) {
            degrees -= 360.0f;
        } else if (degrees < -180.0f) {
            degrees += 360.0f;
        }
        return degrees;
    }

    /**
     * Each callback here declines, so none of them makes the gesture detector report the event as
     * handled.
     */
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent motionEvent) {
    }

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * One step's values passed from TransformListener to applyTransform: offsets, a scale
     * multiplier, an angle in degrees added to the view's rotation, the pivot and the scale
     * bounds.
     */
    private class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float deltaScale;
        public float deltaAngle;
        public float pivotX;
        public float pivotY;
        public float minimumScale;
        public float maximumScale;
    }
}
