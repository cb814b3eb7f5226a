package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

/**
 * List of frame categories. A tap records the category and opens its frames.
 */
public class Frames_Page extends AppCompatActivity {
    /**
     * Index of the chosen category, 0 to 13. Frames_display_fragment and ImageEditing map it to
     * the download folder of that category.
     */
    public static int frameType;
    /**
     * Name of the chosen category, as AppConstants.getFramesForCategory matches it.
     */
    public static String frameTitle;

    /**
     * The order must match the frameType indices used by Frames_display_fragment and ImageEditing.
     */
    String[] categories = {"Birthday Frames", "Love Frames", "Flower Frames", "Butterfly Frames",
            "Breaking News Frames", "Hoarding Frames", "Family Frames", "Birds Frames",
            "Nature Frames", "Classic Frames", "Good Morning Frames", "Good Night Frames",
            "Fantasy Frames", "Animal Frames"};
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames_page);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView categoryList = findViewById(R.id.categoryList);
        categoryList.setAdapter(new ArrayAdapter<String>(this, R.layout.frames_page_item, categories));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameType = position;
                frameTitle = categories[position];
                startActivity(new Intent(Frames_Page.this, Frames_display_fragment.class));
            }
        });
    }
}
