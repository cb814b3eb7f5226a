/*
 * Entry screen that wires three buttons to three screens: photo frames opens Album, creations
 * opens CreationsPage and music opens Default_music_list_activity. The activity registers itself
 * as the one click listener and tells the buttons apart by view id. selectedBitmap is static, so
 * it outlives this activity, and every later screen sees the same bitmap until something reassigns
 * it.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.CreationsPage;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.add_audio.Default_music_list_activity;

/**
 * The hub: photo frames, the saved videos and the music picker.
 */
public class Launchpage extends AppCompatActivity implements View.OnClickListener {
    /**
     * The photo picked in Album; the frame lists and the editor show it under the frames.
     */
    public static Bitmap selectedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launchpage);
        // All three buttons share this single listener, so adding a button means adding both a
        // registration here and a case in onClick.
        findViewById(R.id.photo_frames).setOnClickListener(this);
        findViewById(R.id.my_creations).setOnClickListener(this);
        findViewById(R.id.music).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_frames:
                startActivity(new Intent(this, Album.class));
                break;
            case R.id.my_creations:
                startActivity(new Intent(this, CreationsPage.class));
                break;
            case R.id.music:
                startActivity(new Intent(this, Default_music_list_activity.class));
                break;
            // Any other view id that reaches onClick is ignored.
            default:
                break;
        }
    }
}
