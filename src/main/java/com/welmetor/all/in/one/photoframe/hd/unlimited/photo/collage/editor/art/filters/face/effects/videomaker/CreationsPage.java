/*
 * Lists the .mp4 files in a fixed folder on external storage as a two-column grid, newest first,
 * and opens Saved_video_activity for a tapped video. The folder is read again and a new
 * GalleryAdapter is set on every onResume, so a video deleted in the player is gone when the user
 * comes back. A tap sets the static CreationsPage.fromCreations to 1 and GalleryState.hideDelete
 * to 0, which Saved_video_activity reads to decide whether its delete button shows. The "empty"
 * text shows whenever there is no adapter or the adapter has no items.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class CreationsPage extends AppCompatActivity {
    /**
     * Static flag read by Saved_video_activity, which shows its delete button when it equals 1; it
     * is set to 1 here on a tap.
     */
    public static int fromCreations;
    RecyclerView galleryRecycler;
    GalleryAdapter videoAdapter;
    File[] videoFiles;
    TextView emptyText;
    private ImageView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.appgallery);
        emptyText = findViewById(R.id.textempty);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.galleryRecycler = findViewById(R.id.galleryview);
        // Added once here, not on every resume, so a tap opens one player; it reads the
        // videoFiles of the latest resume.
        this.galleryRecycler.addOnItemTouchListener(new ClickItemTouchListener(getApplicationContext(), new ClickItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CreationsPage.fromCreations = 1;
                GalleryState.hideDelete = 0;
                Intent intent = new Intent(CreationsPage.this.getApplicationContext(), Saved_video_activity.class);
                // Position maps straight into videoFiles because the adapter was built from this
                // same sorted array.
                intent.putExtra("share_path", CreationsPage.this.videoFiles[position].getAbsolutePath());
                CreationsPage.this.startActivity(intent);
            }
        }));
    }

    protected void onResume() {
        super.onResume();
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/All Photo Frames SS/photolab_video");
        // If listFiles cannot read the folder it returns null, and the block below then leaves the
        // grid and adapter as they were.
        file.mkdirs();
        this.videoFiles = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return name.endsWith(".mp4");
            }
        });
        if (this.videoFiles != null) {
            // Newest videos first
            Arrays.sort(this.videoFiles, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b before a sorts by descending lastModified, e.g. files modified
                    // at 200 and 100 come out as 200 then 100.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            this.videoAdapter = new GalleryAdapter(this, this.videoFiles);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            this.galleryRecycler.setLayoutManager(gridLayoutManager);
            this.galleryRecycler.setItemAnimator(new DefaultItemAnimator());
            this.galleryRecycler.setAdapter(this.videoAdapter);
        }
        // On a first resume where listing failed, videoAdapter is still null, so the empty text
        // shows; on a later resume the previous adapter's count decides.
        if (this.videoAdapter == null || this.videoAdapter.getItemCount() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
        } else {
            this.emptyText.setVisibility(View.GONE);
        }
    }
}
