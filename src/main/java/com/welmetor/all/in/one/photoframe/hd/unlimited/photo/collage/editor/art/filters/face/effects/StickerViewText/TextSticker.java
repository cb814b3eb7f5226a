package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker that draws text with a StaticLayout. Its size is the size of the text, measured by
 * resizeText.
 */
public class TextSticker extends TextStickerBase {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout staticLayout;
    private int width, height;

    public TextSticker(Context context) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A new typeface changes the width the text needs, so the sticker is resized to it.
     */
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        resizeText();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Sets the width to the widest line and the height to the laid out text. A sticker already
     * placed keeps its centre.
     */
    public void resizeText() {
        int oldWidth = width;
        int oldHeight = height;
        width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
        staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(alignment)
                .build();
        height = Math.max(1, staticLayout.getHeight());
        getMatrix().preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        staticLayout.draw(canvas);
    }
}
