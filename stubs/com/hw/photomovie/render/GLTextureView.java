package com.hw.photomovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stand-in for PhotoMovie's renderer view (a renderer is not rebuilt here): a plain TextureView.
 */
public class GLTextureView extends TextureView {

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
