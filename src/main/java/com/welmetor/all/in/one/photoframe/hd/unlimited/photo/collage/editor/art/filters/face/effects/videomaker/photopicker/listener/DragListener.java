/*
 * Callback handed the RecyclerView row holder at which a drag should begin.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface DragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
