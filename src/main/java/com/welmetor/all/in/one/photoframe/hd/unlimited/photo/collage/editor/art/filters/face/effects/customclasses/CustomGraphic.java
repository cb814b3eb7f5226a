package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses;

import android.graphics.PointF;

/**
 * 2-D vector used by MultiTouchDetector and TransformTouchListener.
 */
public class CustomGraphic extends PointF {

    /**
     * Angle in degrees turning from a to b; positive is clockwise on screen.
     */
    public static float getAngle(CustomGraphic a, CustomGraphic b) {
        return (float) Math.toDegrees(Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }
}
