/*
 * Plays one video whose file path arrives as the "share_path" extra, and lets the user share or
 * delete it. The path is turned into a content URI through the app's FileProvider, under the
 * package name plus ".provider", in onCreate and again in onResume; that URI is what every share
 * button sends. The delete button's visibility depends on static flags: fromCreations equal to 1
 * shows it, then hideDelete equal to 1 hides it again. Deleting removes the file and then its
 * MediaStore row by path, and closes the screen.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.IOException;

public class Saved_video_activity extends AppCompatActivity {
    UniversalVideoView videoView;
    ImageView shareButton;
    ImageView instagramButton;
    ImageView whatsappButton;
    ImageView facebookButton;
    private ImageView backButton;
    /**
     * Path from the intent extra; null when the extra is absent, in which case nothing is played.
     */
    private String sharePath;
    /**
     * Stays null until sharePath is set; the share buttons put it into EXTRA_STREAM as it is.
     */
    private Uri videoUri;
    private ImageView deleteButton;

    protected void onPause() {
        super.onPause();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar home button behaves like back, which here just finishes.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Removes the file's MediaStore entry, trying the canonical path first and then the absolute path.
    public static void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            // getCanonicalPath resolves links and "." or ".." parts and may throw IOException;
            // then the absolute path is used, and the second delete below is skipped because both
            // paths are equal.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // ContentResolver.delete returns how many rows matched the "_data" path column; only when
        // none matched is the absolute path tried, and only if it differs from the canonical one.
        if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.saved_video_view);
        videoView = findViewById(R.id.videoView);
        UniversalMediaController universalMediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(universalMediaController);
        universalMediaController.show();
        sharePath = getIntent().getStringExtra("share_path");
        deleteButton = findViewById(R.id.deletevideo);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (CreationsPage.fromCreations == 1) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // Checked after fromCreations so hideDelete equal to 1 wins; when neither flag applies,
        // the visibility from the layout stays.
        if (GalleryState.hideDelete == 1) {
            deleteButton.setVisibility(View.GONE);
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Saved_video_activity.this, R.style.AlertDialog);
                builder.setTitle("Delete Video !");
                builder.setMessage("Are you sure to delete this Video..?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        File file = new File(Saved_video_activity.this.sharePath);
                        // When the file is already missing, the dialog simply closes and the
                        // activity stays open; otherwise the file goes first, then its MediaStore
                        // row, then the activity.
                        if (file.exists()) {
                            file.delete();
                            Saved_video_activity.deleteFromMediaStore(Saved_video_activity.this.getContentResolver(), new File(Saved_video_activity.this.sharePath));
                            Saved_video_activity.this.finish();
                        }
                    }
                });
                // A null listener makes Cancel only dismiss the dialog.
                builder.setNegativeButton("Cancel", null);
                builder.show();
            }
        });
        // With no "share_path" extra, no video is set and videoUri stays null. The file is shared
        // and played as a content URI of the app's FileProvider, which other apps can open.
        if (sharePath != null) {
            videoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(sharePath));
            videoView.setVideoURI(videoUri);
            videoView.start();
        }
        shareButton = findViewById(R.id.share);
        instagramButton = findViewById(R.id.instagram);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareToApp("com.instagram.android", "Instagram");
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                // The system chooser lists every app handling video/mp4.
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(intent, "Share Video"));
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareToApp("com.facebook.katana", "Facebook");
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareToApp("com.whatsapp", "Whatsapp");
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on launch the URI is set and playback
        // started twice; on each return to the foreground the video is set again and started.
        if (sharePath != null) {
            videoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(sharePath));
            videoView.setVideoURI(videoUri);
            videoView.start();
        }
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not present, which is turned
     * into false.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressLint({"ShowToast"})
    public void shareToApp(String packageName, String appName) {
        // The intent is limited to one package with setPackage, yet still shown through a chooser;
        // when the app is missing only a toast appears.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        intent.setType("video/mp4");
        if (isAppInstalled(packageName, this)) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
            return;
        }
        Toast.makeText(this, appName + " is not installed", Toast.LENGTH_SHORT).show();
    }
}
