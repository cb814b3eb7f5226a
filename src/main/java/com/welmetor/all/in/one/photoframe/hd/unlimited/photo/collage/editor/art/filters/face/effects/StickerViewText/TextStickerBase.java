package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewText;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker.StickerBase;

/**
 * The sticker type a StickerViewText holds and reports to its listener.
 */
public abstract class TextStickerBase extends StickerBase {
}
