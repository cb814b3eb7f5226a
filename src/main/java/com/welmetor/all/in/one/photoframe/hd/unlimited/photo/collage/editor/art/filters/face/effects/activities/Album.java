package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.adapter.AlbumAdapter;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.adapter.ImageAdapter;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener.AlbumClickListener;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener.ImageClickListener;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo picker. Lists one album per folder that holds photos in MediaStore; a tapped album shows
 * its photos in a grid, and a tapped photo becomes Launchpage.selectedBitmap before Frames_Page
 * opens.
 */
public class Album extends AppCompatActivity {
    /**
     * Reset to 0 by ImageEditing when a photo is saved. Nothing reads it.
     */
    public static int selectionMode;

    private ArrayList<PhotoItem> albums = new ArrayList<>();
    /**
     * Every photo found, with path holding its parent folder so it can be matched to an album.
     */
    private ArrayList<PhotoItem> allPhotos = new ArrayList<>();
    private ArrayList<PhotoItem> albumPhotos = new ArrayList<>();

    private ImageView backButton;
    private TextView titleText;
    private ListView albumList;
    private GridView imageGrid;
    private AlbumAdapter albumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album);

        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.album_title);
        albumList = findViewById(R.id.listAlbum);
        imageGrid = findViewById(R.id.gridImage);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        albumAdapter = new AlbumAdapter(this, R.layout.album_item, albums);
        albumAdapter.setListener(new AlbumClickListener() {
            @Override
            public void onAlbumClick(int position) {
                showAlbum(albums.get(position));
            }
        });
        albumList.setAdapter(albumAdapter);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        }
    }

    /**
     * Reads every photo path from MediaStore and groups them by parent folder. The first photo met
     * in a folder becomes that album's picture.
     */
    private void loadAlbums() {
        albums.clear();
        allPhotos.clear();
        ArrayList<String> folderPaths = new ArrayList<>();

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(dataColumn);
            File folder = new File(imagePath).getParentFile();
            String folderPath = folder.getAbsolutePath();
            if (!folderPaths.contains(folderPath)) {
                folderPaths.add(folderPath);
                albums.add(new PhotoItem(folder.getName(), folderPath, imagePath));
            }
            allPhotos.add(new PhotoItem(new File(imagePath).getName(), folderPath, imagePath));
        }
        cursor.close();
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the album list for a grid of the photos whose folder is the album's path.
     */
    private void showAlbum(PhotoItem album) {
        albumPhotos = new ArrayList<>();
        for (PhotoItem photo : allPhotos) {
            if (photo.getPath().equals(album.getPath())) {
                albumPhotos.add(photo);
            }
        }

        ImageAdapter imageAdapter = new ImageAdapter(this, R.layout.image_item, albumPhotos);
        imageAdapter.setListener(new ImageClickListener() {
            @Override
            public void onImageClick(PhotoItem item) {
                Launchpage.selectedBitmap = BitmapFactory.decodeFile(item.getImagePath());
                startActivity(new Intent(Album.this, Frames_Page.class));
            }
        });
        imageGrid.setAdapter(imageAdapter);

        titleText.setText(album.getName());
        albumList.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // With the photo grid open, back returns to the album list instead of leaving.
        if (imageGrid.getVisibility() == View.VISIBLE) {
            imageGrid.setVisibility(View.GONE);
            albumList.setVisibility(View.VISIBLE);
            titleText.setText("Albums");
        } else {
            super.onBackPressed();
        }
    }
}
