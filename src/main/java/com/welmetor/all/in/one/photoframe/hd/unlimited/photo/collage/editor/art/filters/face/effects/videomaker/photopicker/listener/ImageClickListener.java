/*
 * Callback that hands over the PhotoItem of a chosen photo, which carries its name, folder and
 * file path.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.model.PhotoItem;

public interface ImageClickListener {
    void onImageClick(PhotoItem item);
}
