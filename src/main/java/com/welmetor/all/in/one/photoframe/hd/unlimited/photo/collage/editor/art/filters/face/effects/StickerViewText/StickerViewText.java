package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewText;

import android.content.Context;
import android.util.AttributeSet;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker.StickerBase;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker.StickerView;

/**
 * A StickerView for text stickers: the same drawing and touches, with a listener and current
 * sticker typed as TextStickerBase.
 */
public class StickerViewText extends StickerView {

    public interface OnStickerOperationListener {
        void onStickerAdded(TextStickerBase sticker);

        void onStickerClicked(TextStickerBase sticker);

        void onStickerDeleted(TextStickerBase sticker);

        void onStickerDragFinished(TextStickerBase sticker);

        void onStickerTouchedDown(TextStickerBase sticker);

        void onStickerZoomFinished(TextStickerBase sticker);

        void onStickerFlipped(TextStickerBase sticker);

        void onStickerDoubleTapped(TextStickerBase sticker);
    }

    public StickerViewText(Context context) {
        super(context);
    }

    public StickerViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TextStickerBase getCurrentSticker() {
        return (TextStickerBase) super.getCurrentSticker();
    }

    public void setOnStickerOperationListener(final OnStickerOperationListener listener) {
        super.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(StickerBase sticker) {
                listener.onStickerAdded((TextStickerBase) sticker);
            }

            @Override
            public void onStickerClicked(StickerBase sticker) {
                listener.onStickerClicked((TextStickerBase) sticker);
            }

            @Override
            public void onStickerDeleted(StickerBase sticker) {
                listener.onStickerDeleted((TextStickerBase) sticker);
            }

            @Override
            public void onStickerDragFinished(StickerBase sticker) {
                listener.onStickerDragFinished((TextStickerBase) sticker);
            }

            @Override
            public void onStickerTouchedDown(StickerBase sticker) {
                listener.onStickerTouchedDown((TextStickerBase) sticker);
            }

            @Override
            public void onStickerZoomFinished(StickerBase sticker) {
                listener.onStickerZoomFinished((TextStickerBase) sticker);
            }

            @Override
            public void onStickerFlipped(StickerBase sticker) {
                listener.onStickerFlipped((TextStickerBase) sticker);
            }

            @Override
            public void onStickerDoubleTapped(StickerBase sticker) {
                listener.onStickerDoubleTapped((TextStickerBase) sticker);
            }
        });
    }
}
