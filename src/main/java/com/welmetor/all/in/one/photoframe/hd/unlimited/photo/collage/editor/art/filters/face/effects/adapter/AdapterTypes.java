/*
 * Two tags, effects and overlays, that adapters are built with.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.adapter;

public class AdapterTypes {

    public enum Category {EFFECTS, OVERLAYS}
}
