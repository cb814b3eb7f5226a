package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A drawable sticker made from a bitmap, given either bare or already wrapped in a BitmapDrawable.
 */
public class BitmapSticker extends DrawableSticker {

    public BitmapSticker(Bitmap bitmap) {
        super(new BitmapDrawable(Resources.getSystem(), bitmap));
    }

    public BitmapSticker(BitmapDrawable drawable) {
        super(drawable);
    }
}
