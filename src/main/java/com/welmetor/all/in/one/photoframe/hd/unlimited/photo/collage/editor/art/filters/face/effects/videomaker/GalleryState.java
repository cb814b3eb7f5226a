package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

/**
 * Static flag read by Saved_video_activity: 1 hides its delete button.
 */
public class GalleryState {
    public static int hideDelete;
}
