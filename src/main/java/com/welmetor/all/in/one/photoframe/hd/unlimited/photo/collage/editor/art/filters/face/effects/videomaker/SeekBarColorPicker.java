/*
 * A SeekBar whose track is a rounded horizontal gradient and whose progress, 0 to 1791, is turned
 * into an opaque color. The gradient is rebuilt on every size change so it spans the current
 * width. A user drag runs onProgressChanged, which updates currentColor and notifies the listener;
 * touch start and stop also recompute the color from the current progress and notify. Progress set
 * from code, where fromUser is false, does not change currentColor.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

public class SeekBarColorPicker extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnColorChangedListener colorListener;
    /**
     * Int default 0, which is transparent black, until the first touch sets it.
     */
    private int currentColor;

    public SeekBarColorPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        // 1791 is 7 × 256 − 1, giving 1792 positions split into seven 256-step bands.
        setMax(1791);
        setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        setupGradient(width, height);
    }

    public void setOnSeekBarColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.colorListener = onColorChangedListener;
    }

    public int getCurrentColor() {
        return this.currentColor;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.currentColor = progressToColor(progress);
            if (this.colorListener != null) {
                this.colorListener.onColorChanged(this.currentColor);
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.currentColor = progressToColor(seekBar.getProgress());
        if (this.colorListener != null) {
            this.colorListener.onStartTrackingColor(this.currentColor);
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.currentColor = progressToColor(seekBar.getProgress());
        if (this.colorListener != null) {
            this.colorListener.onStopTrackingColor(this.currentColor);
        }
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);

        void onStartTrackingColor(int color);

        void onStopTrackingColor(int color);
    }

    private void setupGradient(int width, int height) {
        // Integer division happens before the float conversion; a radius of half the height gives
        // a pill shape, and the eight values are x and y radii for the four corners.
        float radius = height / 2;
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        // A null positions array spreads the eight colors evenly; the seven bands in
        // progressToColor blend between these same stops in the same order.
        shapeDrawable.getPaint().setShader(new LinearGradient(0.0f, 0.0f, width, 0.0f, new int[]{Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE}, null, Shader.TileMode.CLAMP));
        setProgressDrawable(shapeDrawable);
    }

    // Maps the progress (0..1791) onto seven 256-step segments of the gradient.
    private int progressToColor(int progress) {
        // Example: progress 300 lies in segment 2, so green = 300 % 256 = 44, blue = 255 - 44 =
        // 211, red = 0.
        Log.d("progress", "progress: " + progress);
        int red = 0;
        int green;
        // blue starts as the raw progress, which is kept only in the first band, 0 to 255, running
        // black to blue.
        int blue = progress;
        if (progress < 256) {
            green = 0;
        } else if (progress < 512) {
            green = progress % 256;
            blue = 255 - green;
        } else if (progress < 768) {
            blue = progress % 256;
            green = 255;
        } else if (progress < 1024) {
            // Cyan to red: e.g. progress 800 gives red 32, green and blue 223.
            red = progress % 256;
            green = 255 - red;
            blue = green;
        } else if (progress < 1280) {
            blue = progress % 256;
            green = 0;
            red = 255;
        } else if (progress < 1536) {
            green = progress % 256;
            blue = 255 - green;
            red = 255;
        } else if (progress < 1792) {
            blue = progress % 256;
            green = 255;
            red = 255;
        } else {
            green = 0;
            blue = 0;
        }
        // Alpha is always 255, so every returned color is opaque.
        return Color.argb(255, red, green, blue);
    }
}
