package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities.Launchpage;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.AppConstants;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Launcher: sets up the app folders and the ad state ImageEditing reads, fetches the online
 * frames list, then opens Launchpage.
 */
public class Splashscreen extends AppCompatActivity {
    public static InterstitialAd interstitialAd;
    public static int adCount = 0;
    public static boolean skipFirstAd = false;
    /**
     * Started each time an ad closes; when it finishes adCount goes back to 0, so an ad may be
     * tried again.
     */
    public static CountDownTimer adTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        adTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                adCount = 0;
            }
        };
        // The folder must exist before the frames list is written into it.
        FileUtils.createAppFolders();
        if (AppConstants.isNetworkAvailable(this)) {
            new FramesListTask().execute();
        }
        startActivity(new Intent(this, Launchpage.class));
        finish();
    }

    /**
     * Downloads photoFramesUrl into photoLabFramesFilePath; a failed fetch leaves the old file.
     */
    static class FramesListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                InputStream in = new URL(AppConstants.photoFramesUrl).openStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    data.write(buffer, 0, read);
                }
                in.close();
                FileOutputStream out = new FileOutputStream(AppConstants.photoLabFramesFilePath);
                out.write(data.toByteArray());
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
