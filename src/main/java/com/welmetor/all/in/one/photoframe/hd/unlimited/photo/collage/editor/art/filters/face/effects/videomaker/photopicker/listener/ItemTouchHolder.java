/*
 * Callbacks a row receives when it becomes selected and when it is cleared.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener;

public interface ItemTouchHolder {
    void onItemSelected();

    void onItemClear();
}
