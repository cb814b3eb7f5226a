/*
 * Contract an editing screen fulfils so other code can reach the GL texture view the movie renders
 * into, hand over the text and sticker widgets to show, and get the hosting Activity.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.app.Activity;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.widget.StickerWidget;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.widget.TextWidget;
import com.hw.photomovie.render.GLTextureView;

import java.util.List;

public interface EditorView {

    GLTextureView getTextureView();

    void setTextWidgets(List<TextWidget> list);

    void setStickerWidgets(List<StickerWidget> list);

    Activity getActivity();

}
