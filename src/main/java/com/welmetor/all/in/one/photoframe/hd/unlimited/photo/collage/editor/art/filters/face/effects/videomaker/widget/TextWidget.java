/*
 * Declares an empty class that has no fields and no methods.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.widget;

public class TextWidget {
}
