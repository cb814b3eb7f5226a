/*
 * Full-screen viewer for a saved picture. onCreate reads the file path from the launching intent,
 * decodes that file and puts the bitmap into the image view. The back label only triggers the
 * normal back action.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

/**
 * Shows the JPEG whose path arrives in the "savedpath" extra.
 */
public class SavedImage extends AppCompatActivity {
    ImageView savedImage;
    TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_image);
        savedImage = findViewById(R.id.saved_image);
        backButton = findViewById(R.id.back);
        // If the file can't be decoded, decodeFile yields null and the view stays empty instead of
        // failing.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("savedpath")));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default back handling finishes the activity, which the viewer test checks.
                onBackPressed();
            }
        });
    }
}
