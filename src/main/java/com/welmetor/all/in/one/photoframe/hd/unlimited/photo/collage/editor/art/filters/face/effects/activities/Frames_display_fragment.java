/*
 * Shows every frame of the category chosen on Frames_Page as a two-column grid: bundled drawable
 * frames first, then remote frames read from a JSON file on disk. Tapping a bundled frame opens
 * ImageEditing with its drawable id. Tapping a remote frame opens the copy saved in saveDirectory
 * if one with a matching base name exists; otherwise ImageDownloadTask fetches it, saveBitmap
 * writes it as PNG and the editor opens on that file. saveDirectory must be set before
 * loadLocalFrames runs, and remoteFrames must be filled before the adapter is laid out, because
 * the adapter reads that list directly.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.AppConstants;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.ItemInfo;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//All Frames in one Category will display here


public class Frames_display_fragment extends AppCompatActivity {
/**
 * Shared by every launch path; each one replaces it with a new Bundle before filling it, so no
 * extras carry over between taps.
 */
private Bundle extras;
  /**
   * Holds the remote frames in JSON order; each ItemInfo stores the frame id as its name and the
   * image URL as its description.
   */
  private ArrayList<ItemInfo> remoteFrames = new ArrayList<>();
    /**
     * Written by the download task on its worker thread; the same value is also returned to
     * onPostExecute.
     */
    private Bitmap downloadedBitmap;
    private ArrayList<String> localNames;
    private ArrayList<String> localPaths;
    /**
     * Static and public, so it keeps the folder of the last category opened until onCreate assigns
     * it again.
     */
    public static String saveDirectory;
    private int categoryPosition = 0;

    private DisplayMetrics displayMetrics;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoframes_display);

        displayMetrics = getResources().getDisplayMetrics();
        // The request is asynchronous, and the rest of onCreate runs without waiting for the
        // user's answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);


        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        // Each frameType from 0 to 13 picks a subfolder of "All Photo Frames SS" on external
        // storage; for example, 2 gives ".../All Photo Frames SS/Flower Frames". Any other value
        // leaves saveDirectory as it was.
        if (Frames_Page.frameType == 0)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Birthday Frames";

        if (Frames_Page.frameType == 1)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Love Frames";

        if (Frames_Page.frameType == 2)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Flower Frames";

        if (Frames_Page.frameType == 3)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Butterfly Frames";

        if (Frames_Page.frameType == 4)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Breaking News Frames";

        if (Frames_Page.frameType == 5)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Hoarding Frames";

        if (Frames_Page.frameType == 6)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Family Frames";

        if (Frames_Page.frameType == 7)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Birds Frames";

        if (Frames_Page.frameType == 8)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Nature Frames";

        if (Frames_Page.frameType == 9)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Classic Frames";

        if (Frames_Page.frameType == 10)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Good Morning Frames";

        if (Frames_Page.frameType == 11)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Good Night Frames";

        if (Frames_Page.frameType == 12)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Fantasy Frames";

        if (Frames_Page.frameType == 13)
            saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Animal Frames";

        // Runs after the folder is chosen, because it lists saveDirectory.
        loadLocalFrames();
        File photoLabFramesFile = new File(AppConstants.photoLabFramesFilePath);
        // Without the JSON file, remoteFrames stays the empty list from its field initializer, so
        // the grid shows only the bundled frames.
        if (photoLabFramesFile.exists()) {
            loadRemoteFrames(Frames_Page.frameTitle);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        if (getApplicationContext() != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            // The third argument reaches FrameAdapter as categoryIndex, which bundled and
            // saved-copy taps send as "photolab_categ_position".
            recyclerView.setAdapter(new FrameAdapter(
                    AppConstants.getFramesForCategory(Frames_Page.frameTitle), getApplicationContext(), Frames_Page.frameType));
        }
    }

    /**
     * Rebuilds two parallel lists: localNames[i] is the file name up to its first dot and
     * localPaths[i] is that file's full path. For example, "12.png" gives "12", "a.b.png" gives
     * "a", and a name with no dot is kept whole. These names are compared with the remote frame ids.
     */
    public void loadLocalFrames() {
        // New lists on every call, so files added or deleted since the last scan are reflected.
        localNames = new ArrayList<>();
        localPaths = new ArrayList<>();
        File filePath = new File(saveDirectory);

        if (filePath.isDirectory()) {
            File[] frames = filePath.listFiles();

            // Names and paths are added in the same step, which keeps index i pointing at the same
            // file in both lists.
            for (File frame : frames) {
                String name = frame.getName();
                name = name.indexOf(".") < 0 ? name : name.substring(0, name.indexOf("."));
                localNames.add(name);
                localPaths.add(frame.getAbsolutePath());
            }
        }
    }

    /**
     * Reads the whole file into one string, parses it as a JSON object and takes the array stored
     * under the category title; each element needs string fields "id" and "url". Any failure, such
     * as a missing key or unreadable file, is only printed. Because the list is replaced first, a
     * failure leaves it empty or holding just the elements read before the error.
     */
    public void loadRemoteFrames(String frameTitle) {
        try {
            remoteFrames = new ArrayList<>();
            File jsonFile = new File(AppConstants.photoLabFramesFilePath);
            StringBuilder jsonBuilder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new FileReader(jsonFile));
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line).append('\n');
            }
            reader.close();

            String contents = jsonBuilder.toString();
            JSONObject jsonObject = new JSONObject(contents);
            JSONArray jsonArray = jsonObject.getJSONArray(frameTitle);

            // For example, an array with two objects whose ids are "12" and "13" gives two
            // ItemInfo entries named "12" and "13".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObj = jsonArray.getJSONObject(i);
                String name, url;
                name = dataObj.getString("id");
                url = dataObj.getString("url");

                ItemInfo itemInfo = new ItemInfo();
                itemInfo.setName(name);
                itemInfo.setDescription(url);

                remoteFrames.add(itemInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a modal dialog, fetches one image URL off the main thread, then on the main thread
     * saves it under the frame id and opens the editor. position is only passed on as an extra.
     */
    private class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog pd;
        String imageUrl;
        String fileName;
        int position;

        public ImageDownloadTask(String url, String fileName, int position) {
            this.imageUrl = url;
            this.fileName = fileName;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Frames_display_fragment.this);
            pd.setMessage("Please wait...");
            // Non-cancelable, so the user can't start a second tap while the download runs.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            downloadedBitmap = null;
            // A bad URL or network error is caught and gives null; BitmapFactory also returns null
            // for data it can't decode, so either case ends in the "Server Error..." toast.
            try (InputStream in = new URL(imageUrl).openStream()) {
                downloadedBitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showResult(result);
        }

        protected void showResult(Bitmap result) {
            // The dialog is dismissed first so that every outcome below closes it.
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (result != null) {
                // Saving under the remote id makes the file "12.png" for id "12", which
                // loadLocalFrames turns back into "12", so a later tap on the same frame opens the
                // saved copy without downloading.
                String path = saveBitmap(result, fileName);
                // Rescans before any later tap so the new file is already in localNames.
                loadLocalFrames();
                if (path == null) {
                    Toast.makeText(getApplicationContext(), "Server Error...", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(Frames_display_fragment.this, ImageEditing.class);
                extras = new Bundle();
                extras.putString("path", path);
                extras.putString("photolab_data", "savefile");
                extras.putString("getframe", Frames_Page.frameTitle);
                extras.putInt("position", position);
                extras.putInt("photolab_categ_position", categoryPosition);
                intent.putExtras(extras);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Server Error...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the absolute path of the written file, or null if a step throws, including a
     * rejected name and a failed write.
     */
    private String saveBitmap(Bitmap bitmap, String name) {
        File file = null;
        try {
            File filePath = new File(saveDirectory);
            // Creates the category folder and any missing parents; the result is ignored, and a
            // write that still fails is caught below.
            filePath.mkdirs();
            File candidate = new File(filePath, name + ".png");
            // The trailing separator stops a sibling folder whose name only starts the same, such
            // as ".../Love Frames2", from passing the prefix test.
            String basePath = filePath.getCanonicalPath() + File.separator;
            // Resolving ".." and links means a name like "../x" lands outside the folder, fails
            // this test, and the outer catch returns null because file is still unset.
            if (!candidate.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Invalid frame name: " + name);
            }
            file = candidate;
            // Removes any earlier copy with the same name before the new image is written.
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 90 is ignored by the encoder. compress
                // reports a failed write, such as a full storage, by returning false.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                    throw new IOException("Could not write " + file);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A partial file would otherwise be found by the next tap and opened as the frame.
                file.delete();
                return null;
            }
            // Asks the media scanner to index the new PNG so gallery apps can list it; the
            // callback does nothing.
            MediaScannerConnection.scanFile(
                    getApplicationContext(),
                    new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file != null ? file.getAbsolutePath() : null;
    }


    /**
     * Positions below frameIds.length are bundled drawables; later positions index remoteFrames at
     * position minus that length. With 10 bundled and 3 remote frames the count is 13, and
     * position 11 shows remoteFrames[1].
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        private int frameIds[];
        private Context context;
        private int categoryIndex;

        public FrameAdapter(int fids[], Context context, int catIndex) {
            this.frameIds = fids;
            this.context = context;
            this.categoryIndex = catIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFrameViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FrameViewHolder) holder, position);
        }

        public FrameViewHolder createFrameViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.effectframe_display, parent, false);
            FrameViewHolder holder = new FrameViewHolder(view);
            return holder;
        }

        public void bindItem(FrameViewHolder holder, final int position) {

            // Glide loads an int as a resource id and a string as a URL, so the two branches
            // differ only in what is loaded.
            if(position < frameIds.length)
                Glide.with(context).load(frameIds[position]).placeholder(R.drawable.placeholder).into(holder.frameImage);
            else {
                ItemInfo itemInfo = remoteFrames.get(position - frameIds.length);
                Glide.with(context).load(itemInfo.getDescription()).placeholder(R.drawable.placeholder).into(holder.frameImage);

        }
            // Clears any child views left in the container of a reused holder.
            holder.frameContainer.removeAllViews();

            // The listener captures this bind's position, so a tap always maps to the frame shown
            // when the holder was bound.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rescans the folder on every tap so a frame saved after the last scan is
                    // found instead of downloaded again.
                    loadLocalFrames();
                    if(position < frameIds.length) {

                        Intent intent = new Intent(getApplicationContext(), ImageEditing.class);
                        extras = new Bundle();
                        extras.putInt("int", frameIds[position]);
                        extras.putString("photolab_data", "savedfile");
                        extras.putString("getframe", Frames_Page.frameTitle);
                        extras.putInt("position", position);
                        extras.putInt("photolab_categ_position", categoryIndex);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                    else
                    {
                        // Remote frames open from the saved copy if present, otherwise they are downloaded first
                        ItemInfo itemInfo = remoteFrames.get(position - frameIds.length);
                        // With no local files at all, the else branch below skips the lookup and
                        // goes straight to the download.
                        int localCount = localNames.size();
                        int findIndex = -1;

                        if (localCount > 0) {
                            if (localNames.contains(itemInfo.getName())) {
                                // contains has already confirmed a match, so this loop always sets
                                // findIndex to the first matching entry before localPaths is read.
                                for (int i = 0; i < localNames.size(); ++i) {
                                    if (localNames.get(i).equals(itemInfo.getName())) {
                                        findIndex = i;
                                        break;
                                    }
                                }

                                String framePath = localPaths.get(findIndex);
                                Intent intent = new Intent(getApplicationContext(), ImageEditing.class);
                                extras = new Bundle();
                                extras.putString("path", framePath);
                                extras.putString("photolab_data", "savefile");
                                extras.putString("getframe", Frames_Page.frameTitle);
                                extras.putInt("position", position);
                                extras.putInt("photolab_categ_position", categoryIndex);
                                intent.putExtras(extras);
                                startActivity(intent);
                            } else {
                                // Checks the network before starting the download; offline taps
                                // only show a toast.
                                if (AppConstants.isNetworkAvailable(getApplicationContext())) {
                                    new ImageDownloadTask(itemInfo.getDescription(),
                                            itemInfo.getName(), position).execute();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "No Internet Connection...", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {

                            if (AppConstants.isNetworkAvailable(getApplicationContext())) {
                                new ImageDownloadTask(itemInfo.getDescription(),
                                        itemInfo.getName(), position).execute();
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "No Internet Connection...", Toast.LENGTH_LONG).show();
                            }
                        }

                }
            }});

        }

        @Override
        public int getItemCount() {
            return frameIds.length + remoteFrames.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means RecyclerView, which recycles per type,
            // never hands one position's holder to another.
            return position;
        }

        /**
         * Holds the views of one grid cell and sizes its card when created.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            ImageView frameImage;
            ImageView overlayImage;
            RelativeLayout frameContainer;
            RelativeLayout itemLayout;

            public FrameViewHolder(View itemView) {
                super(itemView);

                frameImage = itemView.findViewById(R.id.imageView);
                overlayImage = itemView.findViewById(R.id.imageView1);
                // The overlay gets Launchpage's selected bitmap only when the holder is built; a
                // bitmap chosen later doesn't reach existing holders.
                if (Launchpage.selectedBitmap != null) {
                    overlayImage.setImageBitmap(Launchpage.selectedBitmap);
                }
                frameContainer = itemView.findViewById(R.id.relativeLayout1);
                itemLayout = itemView.findViewById(R.id.relativeLayout);
                cardView = itemView.findViewById(R.id.cardView);

                // Makes each card a square half the screen width, so two fit in a row; for
                // example, 1080 pixels wide gives 540 by 540.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        displayMetrics.widthPixels / 2, displayMetrics.widthPixels / 2);
                cardView.setLayoutParams(params);
            }
        }
    }
}
