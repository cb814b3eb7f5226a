/*
 * AppCompatTextView subclass that adds only the two-argument constructor layout inflation calls
 * with the XML attributes, so it behaves as a plain text view.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The TextView used for the editor's tab labels.
 */
public class CustomTextview extends AppCompatTextView {

    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
