package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.activities;

import loading.progress.dialog.LoadingDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.Splashscreen;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker.BitmapSticker;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker.DrawableSticker;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker.StickerBase;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewSticker.StickerView;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewText.StickerViewText;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewText.TextStickerBase;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.StickerViewText.TextSticker;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.adapter.AdapterTypes;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.adapter.EffectsAdapter;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.adapter.OverlaysAdapter;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.AppConstants;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.CustomTextview;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.EffectFilters;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.ItemInfo;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.TransformTouchListener;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.SeekBarColorPicker;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.StickerPage;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.TextEditing;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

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

public class ImageEditing extends AppCompatActivity implements View.OnClickListener, EffectsAdapter.OnEffectSelectedListener, OverlaysAdapter.OnOverlaySelectedListener {

    /**
     * Set to 1 when the Done animation ends, just before the composed picture is captured and
     * saved. It is static, so the value outlives this activity instance.
     */
    public static int photoSaved = 0;
    /**
     * Folder where downloaded frames are cached and looked up, chosen in onCreate from
     * Frames_Page.frameType. Because it is static, a frameType outside 0 to 13 leaves whatever
     * folder an earlier instance set, and loadLocalFrames and saveEffectPng then use that folder.
     */
    public static String frameDirectory;
    /**
     * Busy dialog built once in onCreate, shown by ApplyEffectTask while a filter runs and
     * dismissed when the result is displayed.
     */
    LoadingDialog progressDialog;
    RelativeLayout captureLayout;
    ImageView frameImage;
    ImageView overlayImage;
    ImageView backImage;
    ImageButton stickerButton;
    /**
     * mode is one of "frames", "stickers" or "overlay" and decides what onOverlaySelected does
     * with a picked position. Only the frame, sticker and overlay buttons change it. source and
     * photoPath come from the intent extras. frameType is the key passed both to loadOnlineFrames
     * and to AppConstants.getFramesForCategory.
     */
    String mode, source, photoPath, frameType;
    ImageButton frameButton, overlayButton, textColorButton, textStyleButton, addTextButton, effectsButton;
    TextView doneButton;
    LinearLayout effectsIcons, optionsLayout, textOptions, overlayLayout;
    RecyclerView framesList, effectsList, overlayList, fontsList;
    CustomTextview stickersText, framesText, textText, effectsText, overlayText, textColorText, textStyleText;
    SeekBar overlaySeekBar;
    /**
     * Screen metrics, read once in onCreate. FrameAdapter makes each frame cell a square one fifth
     * of the screen width.
     */
    DisplayMetrics metrics;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Context activityContext;
    /**
     * Index in the frame list of the frame currently shown. It starts as the "position" extra,
     * seeds FrameAdapter's selectedIndex, and changes when a frame is tapped and shown or when its
     * download finishes.
     */
    int selectedFrame;
    Bundle extras;
    /**
     * photo is the bitmap named by the extras; it is shown in frameImage and used to size
     * captureLayout. displayBitmap is a bundled sample image from which ThumbnailTask renders the
     * effect previews.
     */
    Bitmap photo, displayBitmap;
    int resourceId;
    SeekBarColorPicker colorPicker;
    /**
     * Both sticker layers are static. The listeners set in onCreate clear one layer's selection
     * whenever the other layer reports a sticker event, and captureLayoutBitmap clears both before
     * a capture.
     */
    public static StickerView stickerView;
    public static StickerViewText textStickerView;
    /**
     * Last sticker reported by each layer's listener. selectedTextSticker is the sticker the color
     * picker and the font list change. textSticker is the one most recently built in
     * onActivityResult.
     */
    BitmapSticker selectedSticker;
    TextSticker selectedTextSticker, textSticker;
    /**
     * Effect previews handed to each EffectsAdapter built in onClick; ThumbnailTask fills this
     * same list object in place.
     */
    ArrayList<Bitmap> thumbnails;
    /**
     * backgroundBitmap is the unfiltered background and the input to every effect, so filters
     * never stack: choosing effect 3 and then effect 5 shows effect 5 applied to the original, not
     * on top of effect 3. effectBitmap holds the last filter result, and downloadedBitmap the last
     * frame fetched by ImageDownloadTask.
     */
    private Bitmap backgroundBitmap, effectBitmap, downloadedBitmap;
    /**
     * Filled by fitBitmapToLayout: the pixel size of the bitmap it was given and the size it gave
     * captureLayout.
     */
    private int imageWidth, imageHeight, viewWidth, viewHeight;
    /**
     * scale maps image pixels to layout pixels along the width, and matrix holds that scale; both
     * are set in fitBitmapToLayout.
     */
    private float scale;
    private Matrix matrix;
    private JSONObject frameJson;
    /**
     * Frames listed in the JSON file for the current frameType; FrameAdapter shows them after the
     * bundled drawables. It starts as an empty list, so the adapter still works when the file is
     * absent or loadOnlineFrames is never called.
     */
    ArrayList<ItemInfo> onlineFrames = new ArrayList<>();
    /**
     * Parallel lists filled by loadLocalFrames: entry i of localFrameNames is the name, without
     * extension, of the file whose absolute path is entry i of localFramePaths. FrameAdapter finds
     * a saved frame by searching the names and then reading the path at the same index.
     */
    ArrayList<String> localFrameNames;
    ArrayList<String> localFramePaths;
    /**
     * Labels for the effects list. Entry 0 is "Normal", the position that onEffectSelected treats
     * as showing the unfiltered background without running a filter.
     */
    String[] effectNames = {"Normal", "Effect 1", "Effect 2", "Effect 3", "Effect 4", "Effect 5", "Effect 6", "Effect 7", "Effect 8", "Effect 9", "Effect 10"};

    /**
     * Rebuilds the index of frames already saved in frameDirectory. Both lists are replaced on
     * each call, so repeated calls never duplicate entries. FrameAdapter calls it at the start of
     * every tap, so a frame downloaded earlier is found by name. If the folder does not exist or
     * is not a directory, both lists stay empty. Any exception is printed and leaves whatever was
     * added before it.
     */
    public void loadLocalFrames() {
        try {
            localFrameNames = new ArrayList<>();
            localFramePaths = new ArrayList<>();
            File frameFolder = new File(frameDirectory);
            if (frameFolder.isDirectory()) {
                // listFiles returns files in no set order, so an index only links the two lists;
                // it says nothing about a frame's position in FrameAdapter.
                final File[] files = frameFolder.listFiles();
                for (final File f : files) {
                    final String fileName = f.getName();
                    // The name is the text before the first dot, so "rose.frame.png" gives "rose";
                    // a file name with no dot is kept whole.
                    String name = fileName.indexOf(".") < 0 ? fileName : fileName.substring(0, fileName.indexOf("."));
                    // Name and path are added together, which keeps the two lists the same length
                    // and aligned by index.
                    localFrameNames.add(name);
                    localFramePaths.add(f.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the editor in a fixed order. Views are bound, the extras pick the starting bitmap,
     * frameDirectory is chosen before loadLocalFrames reads it, and captureLayout is sized once it
     * has been laid out. The sticker listeners refer to framesList, effectsList, optionsLayout,
     * textOptions and fontsList, which are only looked up further down; this works as long as
     * those listeners fire after onCreate returns. The method ends by playing the frame button's
     * animation, which opens the frame list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, which Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.imageediting);

        framesText = findViewById(R.id.frames_text);
        textText = findViewById(R.id.text_text);
        stickersText = findViewById(R.id.stickers_text);
        effectsText = findViewById(R.id.effects_text);
        overlayText = findViewById(R.id.overlay_text);
        textColorText = findViewById(R.id.text_color_text);
        textStyleText = findViewById(R.id.text_style_text);
        overlayLayout = findViewById(R.id.overlay_layout);

        // One dialog is reused by every ApplyEffectTask rather than built per effect.
        progressDialog = new LoadingDialog.Builder(this)
                .setDialogSize(100)
                .setThemeColor(Color.WHITE)
                .setText("Applying Effect...")
                .setTextSize(20)
                .setBackgroundColor(Color.parseColor("#80000000"))
                .build();
        // The previews are made from this bundled sample, so they do not depend on the photo being
        // edited and can be rendered before anything else is loaded.
        displayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bitmap_for_disply_effect);

        activityContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("All Photo Frames");
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        metrics = getResources().getDisplayMetrics();
        frameImage = findViewById(R.id.frame_image);
        overlayImage = findViewById(R.id.overlay_image);
        backImage = findViewById(R.id.back_image);
        captureLayout = findViewById(R.id.capture_layout);
        stickerButton = findViewById(R.id.getsticker);
        effectsButton = findViewById(R.id.effects);
        effectsIcons = findViewById(R.id.efectsicon);
        overlayButton = findViewById(R.id.overlay);
        overlayButton.setOnClickListener(this);
        textColorButton = findViewById(R.id.text_color);
        textStyleButton = findViewById(R.id.text_style);
        textColorButton.setOnClickListener(this);
        textStyleButton.setOnClickListener(this);

        frameButton = findViewById(R.id.setframe);
        addTextButton = findViewById(R.id.addtext);
        doneButton = findViewById(R.id.btnDone);
        stickerButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);

        // The intent must carry extras with "photolab_data" and "getframe"; otherwise the calls on
        // extras or source throw. A source of "savedfile" means the bitmap is a drawable resource
        // id under "int". Any other value means a file path under "path".
        extras = getIntent().getExtras();
        source = extras.getString("photolab_data");
        frameType = extras.getString("getframe");
        if (source.equals("savedfile")) {
            resourceId = extras.getInt("int");
            photo = BitmapFactory.decodeResource(getResources(), resourceId);
            frameImage.setImageBitmap(photo);
        } else {
            photoPath = extras.getString("path");
            photo = BitmapFactory.decodeFile(photoPath);
            frameImage.setImageBitmap(photo);
        }
        // Index of the starting frame; FrameAdapter copies it into selectedIndex when it is built.
        selectedFrame = extras.getInt("position");

        // Each frameType from 0 to 13 maps to its own folder under the external storage root; for
        // example, 3 gives <root>/All Photo Frames SS/Butterfly Frames. The checks are separate
        // ifs on one value, so at most one of them matches.
        if (Frames_Page.frameType == 0) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Birthday Frames";
        }
        if (Frames_Page.frameType == 1) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Love Frames";
        }
        if (Frames_Page.frameType == 2) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Flower Frames";
        }
        if (Frames_Page.frameType == 3) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Butterfly Frames";
        }
        if (Frames_Page.frameType == 4) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Breaking News Frames";
        }
        if (Frames_Page.frameType == 5) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Hoarding Frames";
        }
        if (Frames_Page.frameType == 6) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Family Frames";
        }
        if (Frames_Page.frameType == 7) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Birds Frames";
        }
        if (Frames_Page.frameType == 8) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Nature Frames";
        }
        if (Frames_Page.frameType == 9) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Classic Frames";
        }
        if (Frames_Page.frameType == 10) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Good Morning Frames";
        }
        if (Frames_Page.frameType == 11) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Good Night Frames";
        }
        if (Frames_Page.frameType == 12) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Fantasy Frames";
        }
        if (Frames_Page.frameType == 13) {
            frameDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "All Photo Frames SS" + File.separator + "Animal Frames";
        }

        // Must run after the frameType checks above, because it reads frameDirectory.
        loadLocalFrames();

        // Sizing waits for the first layout pass, since captureLayout has no width or height yet.
        fitBitmapToLayout(photo, captureLayout);

        // The background comes from Launchpage. When it is null, backgroundBitmap stays null and
        // backImage keeps what the layout gave it.
        if (Launchpage.selectedBitmap != null) {
            backgroundBitmap = Launchpage.selectedBitmap;
            backImage.setImageBitmap(backgroundBitmap);
        }

        backImage.setOnTouchListener(new TransformTouchListener(this));
        thumbnails = new ArrayList<>();

        // Runs off the main thread. thumbnails stays empty until the task's onPostExecute, which
        // also refreshes an effects adapter if one has been set by then.
        new ThumbnailTask(displayBitmap).execute();

        textStickerView = findViewById(R.id.stickerViewfortext);
        textStickerView.setLocked(false);

        stickerView = findViewById(R.id.stickerViewforsticker);
        stickerView.setLocked(false);

        colorPicker = findViewById(R.id.seekBarColorPicker);
        // Color changes go straight to selectedTextSticker. That field is set only by a text
        // sticker event or by onActivityResult, so a text sticker has to have been reported before
        // the picker is moved.
        colorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.OnColorChangedListener() {

            @Override
            public void onStopTrackingColor(int color) {
            }

            @Override
            public void onStartTrackingColor(int color) {
            }

            @Override
            public void onColorChanged(int color) {
                selectedTextSticker.setTextColor(color);
                textStickerView.invalidate();
            }
        });
        // Every callback here except onStickerDeleted does the same work. It remembers the
        // sticker, clears the bitmap layer's selection, and closes whichever of the frame, effect
        // and overlay panels is open together with its tab highlight. It also swaps the main
        // options bar for the text options bar. The cast to TextSticker holds because this class
        // adds only TextSticker objects to this view.
        textStickerView.setOnStickerOperationListener(new StickerViewText.OnStickerOperationListener() {
            @Override
            public void onStickerDragFinished(TextStickerBase sticker) {
                selectedTextSticker = (TextSticker) sticker;
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearSelection();
                }
                // Each panel is hidden only if it is visible, so an already hidden panel is not
                // animated out again.
                if (framesList.getVisibility() == View.VISIBLE) {
                    framesList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    framesList.setVisibility(View.GONE);
                    deselectFrameTab();
                }
                if (effectsList.getVisibility() == View.VISIBLE) {
                    effectsList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    effectsList.setVisibility(View.GONE);
                    deselectEffectTab();
                }
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                // The swap only happens while the main bar is visible, so a second event on the
                // same sticker does not replay the slide animations.
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    optionsLayout.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    textOptions.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDeleted(TextStickerBase sticker) {

                // Deleting a text sticker leaves selectedTextSticker as it was. If the text
                // options bar had replaced the main bar, the main bar is brought back.
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearSelection();
                }

                if (optionsLayout.getVisibility() == View.GONE) {
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    textOptions.setVisibility(View.GONE);
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    optionsLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onStickerClicked(TextStickerBase sticker) {
                selectedTextSticker = (TextSticker) sticker;
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearSelection();
                }
                if (framesList.getVisibility() == View.VISIBLE) {
                    framesList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    framesList.setVisibility(View.GONE);
                    deselectFrameTab();
                }
                if (effectsList.getVisibility() == View.VISIBLE) {
                    effectsList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    effectsList.setVisibility(View.GONE);
                    deselectEffectTab();
                }
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    optionsLayout.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    textOptions.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerAdded(TextStickerBase sticker) {
                selectedTextSticker = (TextSticker) sticker;
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearSelection();
                }
                if (framesList.getVisibility() == View.VISIBLE) {
                    framesList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    framesList.setVisibility(View.GONE);
                    deselectFrameTab();
                }
                if (effectsList.getVisibility() == View.VISIBLE) {
                    effectsList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    effectsList.setVisibility(View.GONE);
                    deselectEffectTab();
                }
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    optionsLayout.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    textOptions.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerTouchedDown(TextStickerBase sticker) {
                selectedTextSticker = (TextSticker) sticker;
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearSelection();
                }
                if (framesList.getVisibility() == View.VISIBLE) {
                    framesList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    framesList.setVisibility(View.GONE);
                    deselectFrameTab();
                }
                if (effectsList.getVisibility() == View.VISIBLE) {
                    effectsList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    effectsList.setVisibility(View.GONE);
                    deselectEffectTab();
                }
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    optionsLayout.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    textOptions.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerFlipped(TextStickerBase sticker) {

                selectedTextSticker = (TextSticker) sticker;

                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearSelection();
                }
                if (framesList.getVisibility() == View.VISIBLE) {
                    framesList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    framesList.setVisibility(View.GONE);
                    deselectFrameTab();
                }
                if (effectsList.getVisibility() == View.VISIBLE) {
                    effectsList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    effectsList.setVisibility(View.GONE);
                    deselectEffectTab();
                }
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    optionsLayout.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    textOptions.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerZoomFinished(TextStickerBase sticker) {

                selectedTextSticker = (TextSticker) sticker;

                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearSelection();
                }
                if (framesList.getVisibility() == View.VISIBLE) {
                    framesList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    framesList.setVisibility(View.GONE);
                    deselectFrameTab();
                }
                if (effectsList.getVisibility() == View.VISIBLE) {
                    effectsList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    effectsList.setVisibility(View.GONE);
                    deselectEffectTab();
                }
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    optionsLayout.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    textOptions.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDoubleTapped(TextStickerBase sticker) {
                selectedTextSticker = (TextSticker) sticker;
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearSelection();
                }
                if (framesList.getVisibility() == View.VISIBLE) {
                    framesList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    framesList.setVisibility(View.GONE);
                    deselectFrameTab();
                }
                if (effectsList.getVisibility() == View.VISIBLE) {
                    effectsList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    effectsList.setVisibility(View.GONE);
                    deselectEffectTab();
                }
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    optionsLayout.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    textOptions.setVisibility(View.VISIBLE);
                }
            }
        });
        // Every callback here does the same work, onStickerDeleted included. It remembers the
        // sticker and clears the text layer's selection. If the text options bar is up, it also
        // hides the color picker and the font list, brings back the main options bar and clears
        // both text tab highlights. The cast to BitmapSticker holds because this class adds only
        // BitmapSticker objects to this view.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDragFinished(StickerBase sticker) {
                selectedSticker = (BitmapSticker) sticker;

                if (textStickerView != null) {
                    textStickerView.setLocked(false);
                    textStickerView.clearSelection();
                }

                // Checked against GONE so that the slide animations run only when the text options
                // bar is actually showing.
                if (optionsLayout.getVisibility() == View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsList.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    textOptions.setVisibility(View.GONE);
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerDeleted(StickerBase sticker) {
                selectedSticker = (BitmapSticker) sticker;

                if (textStickerView != null) {
                    textStickerView.setLocked(false);
                    textStickerView.clearSelection();
                }

                if (optionsLayout.getVisibility() == View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsList.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    textOptions.setVisibility(View.GONE);
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerClicked(StickerBase sticker) {
                selectedSticker = (BitmapSticker) sticker;

                if (textStickerView != null) {
                    textStickerView.setLocked(false);
                    textStickerView.clearSelection();
                }

                if (optionsLayout.getVisibility() == View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsList.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    textOptions.setVisibility(View.GONE);
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerAdded(StickerBase sticker) {
                selectedSticker = (BitmapSticker) sticker;

                if (textStickerView != null) {
                    textStickerView.setLocked(false);
                    textStickerView.clearSelection();
                }

                if (optionsLayout.getVisibility() == View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsList.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    textOptions.setVisibility(View.GONE);
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerTouchedDown(StickerBase sticker) {
                selectedSticker = (BitmapSticker) sticker;

                if (textStickerView != null) {
                    textStickerView.setLocked(false);
                    textStickerView.clearSelection();
                }

                if (optionsLayout.getVisibility() == View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsList.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    textOptions.setVisibility(View.GONE);
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerZoomFinished(StickerBase sticker) {
                selectedSticker = (BitmapSticker) sticker;

                if (textStickerView != null) {
                    textStickerView.setLocked(false);
                    textStickerView.clearSelection();
                }

                if (optionsLayout.getVisibility() == View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsList.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    textOptions.setVisibility(View.GONE);
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerFlipped(StickerBase sticker) {
                selectedSticker = (BitmapSticker) sticker;

                if (textStickerView != null) {
                    textStickerView.setLocked(false);
                    textStickerView.clearSelection();
                }

                if (optionsLayout.getVisibility() == View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsList.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    textOptions.setVisibility(View.GONE);
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerDoubleTapped(StickerBase sticker) {
                selectedSticker = (BitmapSticker) sticker;

                if (textStickerView != null) {
                    textStickerView.setLocked(false);
                    textStickerView.clearSelection();
                }

                if (optionsLayout.getVisibility() == View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsList.setVisibility(View.GONE);
                    textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                    textOptions.setVisibility(View.GONE);
                    optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }
        });

        framesList = findViewById(R.id.recyclerview_frames);
        framesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        optionsLayout = findViewById(R.id.options_layout);
        textOptions = findViewById(R.id.text_options);
        fontsList = findViewById(R.id.fonts_recyclerview);
        fontsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Font item 0 starts highlighted. The adapter takes its fonts from AppConstants.fontFiles,
        // and the label argument is stored but never drawn by the shown code.
        fontsList.setAdapter(new FontAdapter(0, getApplicationContext(), "ABC"));

        effectsList = findViewById(R.id.recyclerview_effects);
        effectsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        overlayList = findViewById(R.id.recyclerview_overlay);
        overlayList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        overlaySeekBar = findViewById(R.id.overlay_alpha);
        // The progress goes straight to ImageView.setAlpha(int), where 0 is transparent and 255
        // opaque, so the overlay starts fully visible.
        overlaySeekBar.setProgress(255);
        overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                overlayImage.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The screen opens in frame mode by playing the frame button's click animation from code.
        // Unlike the setframe case in onClick, this path also loads the online frames and creates
        // the FrameAdapter, so the frame list is built only once, here; later taps on the frame
        // button just show it again.
        mode = "frames";
        final Animation frameTabAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.clickanim);
        frameButton.startAnimation(frameTabAnimation);
        frameTabAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Same tab and panel reset as a tap on the frame button, done before the list
                // slides up.
                deselectStickerTab();
                selectFrameTab();
                deselectTextTab();
                deselectEffectTab();
                deselectOverlayTab();
                if (overlayLayout.getVisibility() == View.VISIBLE) {

                    overlayLayout.setVisibility(View.GONE);
                }
                if (effectsList.getVisibility() == View.VISIBLE) {
                    effectsList.setVisibility(View.GONE);
                }
                if (textStickerView != null) {
                    textStickerView.setLocked(false);
                    textStickerView.clearSelection();
                }
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearSelection();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getSupportActionBar().setTitle("Select Photo Frame");
                // Without the JSON file, onlineFrames stays empty and the list holds only the
                // bundled frames of this category.
                if (new File(AppConstants.photoLabFramesFilePath).exists()) {
                    loadOnlineFrames(frameType);
                }
                // Created after loadOnlineFrames so the item count includes the online entries.
                // The adapter reads the onlineFrames field on every call, so it sees the list
                // object that method assigned.
                framesList.setAdapter(new FrameAdapter(AppConstants.getFramesForCategory(frameType), getApplicationContext()));
                if (framesList.getVisibility() == View.GONE) {
                    framesList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                    framesList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // Reads the saved frames JSON file and collects the online frames listed under the given key.
    public void loadOnlineFrames(String type) {
        try {
            // A fresh list on each call drops entries from an earlier category. If parsing fails
            // part way, the entries read up to that point stay.
            onlineFrames = new ArrayList<>();
            File file = new File(AppConstants.photoLabFramesFilePath);
            StringBuilder text = new StringBuilder();
            // The whole file is read into memory before parsing, with a line break appended after
            // each line.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            reader.close();
            String jsonString = text.toString();
            frameJson = new JSONObject(jsonString);
            // type is the frameType extra. If the object has no such key, getJSONArray throws a
            // JSONException, which is caught here and leaves the list empty.
            JSONArray frameArray = frameJson.getJSONArray(type);
            for (int i = 0; i < frameArray.length(); i++) {
                JSONObject frameObject = frameArray.getJSONObject(i);
                // The frame's id becomes the item name and its url becomes the description. The
                // name is later compared with local file names, so a frame with id "rose" matches
                // a saved "rose.png". The url is what Glide shows as the thumbnail and what
                // ImageDownloadTask fetches.
                String name = frameObject.getString("id");
                String url = frameObject.getString("url");
                ItemInfo item = new ItemInfo();
                item.setName(name);
                item.setDescription(url);
                onlineFrames.add(item);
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
     * Position 0 puts the unfiltered background back at once. Any other position starts
     * ApplyEffectTask with the position as the effect index, so the filter runs off the main
     * thread behind the busy dialog. Both sticker selections are cleared either way.
     */
    @Override
    public void onEffectSelected(int position) {
        if (position == 0) {
            backImage.setImageBitmap(backgroundBitmap);
        } else {
            new ApplyEffectTask(position).execute();
        }
        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.clearSelection();
        }
        if (textStickerView != null) {
            textStickerView.setLocked(false);
            textStickerView.clearSelection();
        }
    }

    /**
     * Stores a downloaded frame in frameDirectory as name.png, replacing any file of that name,
     * and returns its absolute path. The path is returned even when writing failed, because the
     * exception is only printed. PNG is lossless, so the quality argument 90 does not change the
     * output.
     */
    private String saveEffectPng(Bitmap bitmap, String name) {
        File myDir = new File(frameDirectory);
        // mkdirs also creates missing parent folders and does nothing if the folder already
        // exists.
        myDir.mkdirs();
        String fname = name + ".png";
        File file = new File(myDir, fname);
        // Any older copy is removed first, so a frame id always maps to the latest download.
        if (file.exists())
            file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks the media scanner to index the new file; the scan runs asynchronously and its
        // callback does nothing.
        MediaScannerConnection.scanFile(ImageEditing.this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return file.getAbsolutePath();
    }

    // Resizes the layout to the bitmap's aspect ratio within the space it was given.
    public void fitBitmapToLayout(final Bitmap bitmap, final RelativeLayout layout) {

        // The layout reports a width and height of 0 until the first layout pass, so the work
        // waits for a global layout callback.
        final ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int layoutWidth = layout.getWidth();
                int layoutHeight = layout.getHeight();
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                // The listener is removed at once so the resize runs a single time. Setting new
                // layout params below triggers another layout pass, which would otherwise call
                // this again.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Landscape images take the full layout width, and the height follows the ratio:
                // 1200x800 in a 1080x1500 layout gives 1080 wide and 1080*800/1200 = 720 high.
                if (imageWidth > imageHeight) {
                    viewWidth = layoutWidth;
                    viewHeight = viewWidth * imageHeight / imageWidth;
                } else if (imageWidth < imageHeight) {
                    viewWidth = imageWidth * layoutHeight / imageHeight;
                    viewHeight = layoutHeight;
                    if (viewWidth > layoutWidth) {
                        viewWidth = layoutWidth;
                        viewHeight = viewWidth * imageHeight / imageWidth;
                    }
                } else {
                    // Square images use the layout width for both sides.
                    viewWidth = viewHeight = layoutWidth;
                }
                // The new params replace the XML ones and centre the resized layout within its
                // RelativeLayout parent.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewWidth,
                        viewHeight);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.setLayoutParams(lp);
                // Width ratio from image to layout; in the landscape example it is 1080 / 1200 =
                // 0.9.
                scale = (float) viewWidth / (float) imageWidth;
                matrix = new Matrix();
                matrix.setScale(scale, scale);
                float[] values = new float[9];
                matrix.getValues(values);
                matrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
                layout.invalidate();
            }

        });
    }

    /**
     * Each button case plays the same click animation and splits its work. onAnimationStart
     * updates the tab highlights, hides the other panels and clears the sticker selections;
     * onAnimationEnd opens the target panel or screen. The action therefore happens only after the
     * animation finishes. Only the sticker, overlay and frame cases change mode, and they do so at
     * tap time, before the animation runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // Opens TextEditing with request code 200, and onActivityResult turns the typed text
            // into a sticker. No tab stays highlighted here, because all five main tabs are
            // cleared, the text tab included.
            case R.id.addtext:
                final Animation textTabAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.clickanim);
                addTextButton.startAnimation(textTabAnimation);
                textTabAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        deselectStickerTab();
                        deselectFrameTab();
                        deselectTextTab();
                        deselectEffectTab();
                        deselectOverlayTab();
                        if (framesList.getVisibility() == View.VISIBLE) {

                            framesList.setVisibility(View.GONE);
                        }
                        if (overlayLayout.getVisibility() == View.VISIBLE) {

                            overlayLayout.setVisibility(View.GONE);
                        }
                        if (effectsList.getVisibility() == View.VISIBLE) {

                            effectsList.setVisibility(View.GONE);
                        }
                        if (textStickerView != null) {
                            textStickerView.setLocked(false);
                            textStickerView.clearSelection();
                        }
                        if (stickerView != null) {
                            stickerView.setLocked(false);
                            stickerView.clearSelection();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(ImageEditing.this, TextEditing.class);
                        startActivityForResult(intent, 200);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                break;

            // Stickers are picked in StickerPage, started with request code 101, and
            // onActivityResult adds the chosen one. This case clears the other tabs but never
            // changes the sticker tab's own highlight.
            case R.id.getsticker:
                mode = "stickers";
                final Animation stickerTabAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.clickanim);
                stickerButton.startAnimation(stickerTabAnimation);
                stickerTabAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        deselectFrameTab();
                        deselectTextTab();
                        deselectEffectTab();
                        deselectOverlayTab();
                        if (framesList.getVisibility() == View.VISIBLE) {

                            framesList.setVisibility(View.GONE);
                        }
                        if (overlayLayout.getVisibility() == View.VISIBLE) {

                            overlayLayout.setVisibility(View.GONE);
                        }
                        if (effectsList.getVisibility() == View.VISIBLE) {

                            effectsList.setVisibility(View.GONE);
                        }
                        if (textStickerView != null) {
                            textStickerView.setLocked(false);
                            textStickerView.clearSelection();
                        }
                        if (stickerView != null) {
                            stickerView.setLocked(false);
                            stickerView.clearSelection();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getSupportActionBar().setTitle("All Photo Frames");
                        Intent intent = new Intent(getApplicationContext(), StickerPage.class);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                break;
            case R.id.overlay:
                // A new OverlaysAdapter over AppConstants.stickerIdsShort is set each time this
                // panel opens. Picks come back to this activity in onOverlaySelected, where the
                // mode "overlay" chooses the overlay branch.
                mode = "overlay";
                final Animation overlayTabAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.clickanim);
                overlayButton.startAnimation(overlayTabAnimation);
                overlayTabAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        deselectStickerTab();
                        deselectFrameTab();
                        deselectTextTab();
                        deselectEffectTab();
                        selectOverlayTab();
                        if (framesList.getVisibility() == View.VISIBLE) {

                            framesList.setVisibility(View.GONE);
                        }
                        if (effectsList.getVisibility() == View.VISIBLE) {

                            effectsList.setVisibility(View.GONE);
                        }
                        if (textStickerView != null) {
                            textStickerView.setLocked(false);
                            textStickerView.clearSelection();
                        }
                        if (stickerView != null) {
                            stickerView.setLocked(false);
                            stickerView.clearSelection();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getSupportActionBar().setTitle("Select Overlay");
                        overlayList.setAdapter(new OverlaysAdapter(ImageEditing.this, AppConstants.stickerIdsShort, AdapterTypes.Category.OVERLAYS));
                        if (overlayLayout.getVisibility() == View.GONE) {
                            overlayLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                            overlayLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            case R.id.setframe:
                // Only shows the frame list again; its adapter was created at startup and keeps
                // its state.
                mode = "frames";
                final Animation frameTabAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.clickanim);
                frameButton.startAnimation(frameTabAnimation);
                frameTabAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        deselectStickerTab();
                        selectFrameTab();
                        deselectTextTab();
                        deselectEffectTab();
                        deselectOverlayTab();
                        if (overlayLayout.getVisibility() == View.VISIBLE) {

                            overlayLayout.setVisibility(View.GONE);
                        }
                        if (effectsList.getVisibility() == View.VISIBLE) {

                            effectsList.setVisibility(View.GONE);
                        }
                        if (textStickerView != null) {
                            textStickerView.setLocked(false);
                            textStickerView.clearSelection();
                        }
                        if (stickerView != null) {
                            stickerView.setLocked(false);
                            stickerView.clearSelection();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getSupportActionBar().setTitle("Select Photo Frame");
                        if (framesList.getVisibility() == View.GONE) {
                            framesList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                            framesList.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                break;
            // A new EffectsAdapter over the shared thumbnails list is set each time this panel
            // opens. If ThumbnailTask has not finished yet, the list is empty for now and is
            // filled and refreshed when the task ends.
            case R.id.effects:
                final Animation effectsTabAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.clickanim);
                effectsButton.startAnimation(effectsTabAnimation);
                effectsTabAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        deselectStickerTab();
                        deselectFrameTab();
                        deselectTextTab();
                        selectEffectTab();
                        deselectOverlayTab();
                        if (framesList.getVisibility() == View.VISIBLE) {

                            framesList.setVisibility(View.GONE);
                        }
                        if (overlayLayout.getVisibility() == View.VISIBLE) {
                            overlayLayout.setVisibility(View.GONE);
                        }
                        if (textStickerView != null) {
                            textStickerView.setLocked(false);
                            textStickerView.clearSelection();
                        }
                        if (stickerView != null) {
                            stickerView.setLocked(false);
                            stickerView.clearSelection();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getSupportActionBar().setTitle("Add Effect");
                        effectsList.setAdapter(new EffectsAdapter(ImageEditing.this, thumbnails, effectNames, AdapterTypes.Category.EFFECTS));
                        if (effectsList.getVisibility() == View.GONE) {
                            effectsList.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                            effectsList.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;

            // Shows the color picker in place of the font list. Only the bitmap layer's selection
            // is cleared, so the text sticker being styled stays selected.
            case R.id.text_color:
                final Animation textColorAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.clickanim);
                textColorButton.startAnimation(textColorAnimation);
                textColorAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        deselectTextStyleTab();
                        selectTextColorTab();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getSupportActionBar().setTitle("Text Color");
                        fontsList.setVisibility(View.GONE);
                        colorPicker.setVisibility(View.VISIBLE);
                        if (stickerView != null) {
                            stickerView.setLocked(false);
                            stickerView.clearSelection();
                        }

                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                break;

            // Works like the color case, but shows the font list instead of the picker.
            case R.id.text_style:
                final Animation textStyleAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.clickanim);
                textStyleButton.startAnimation(textStyleAnimation);
                textStyleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        selectTextStyleTab();
                        deselectTextColorTab();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getSupportActionBar().setTitle("Text Style");
                        colorPicker.setVisibility(View.GONE);
                        fontsList.setVisibility(View.VISIBLE);
                        if (stickerView != null) {
                            stickerView.setLocked(false);
                            stickerView.clearSelection();
                        }

                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                break;
            // Both selections are cleared as the animation starts; the capture, the save and the
            // move to SavedImage happen when it ends.
            case R.id.btnDone:
                final Animation doneAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.clickanim);
                doneButton.startAnimation(doneAnimation);
                doneAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        if (textStickerView != null) {
                            textStickerView.setLocked(false);
                            textStickerView.clearSelection();
                        }
                        if (stickerView != null) {
                            stickerView.setLocked(false);
                            stickerView.clearSelection();
                        }

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        photoSaved = 1;
                        Album.selectionMode = 0;
                        // When an interstitial object exists, a close listener is set first.
                        // Closing a shown ad captures and saves the picture, opens SavedImage,
                        // increments adCount, restarts adTimer and loads the next ad. Tracing the
                        // branches below, one tap saves once: after the ad closes if one is shown,
                        // otherwise right away.
                        if (Splashscreen.interstitialAd != null) {
                            Splashscreen.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    final Intent intent = new Intent(ImageEditing.this, SavedImage.class);
                                    // The layout is captured when the ad closes, not at the moment
                                    // Done was tapped.
                                    intent.putExtra("savedpath", saveCapturedJpeg(captureLayoutBitmap(captureLayout)));
                                    startActivity(intent);
                                    Splashscreen.adCount++;
                                    Splashscreen.adTimer.start();
                                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                                    Splashscreen.interstitialAd.loadAd(adRequest);
                                }
                            });
                        } else {
                            final Intent intent = new Intent(ImageEditing.this, SavedImage.class);
                            intent.putExtra("savedpath", saveCapturedJpeg(captureLayoutBitmap(captureLayout)));
                            startActivity(intent);
                        }
                        // The interstitial is tried only when no ad has been counted and the first
                        // ad is not skipped, or when at least one has been counted and it is
                        // skipped; e.g. skipFirstAd false with adCount 0 tries it, with adCount 1
                        // it does not. Without an interstitial the branch above has saved already.
                        if ((!Splashscreen.skipFirstAd && Splashscreen.adCount == 0) || (Splashscreen.skipFirstAd && Splashscreen.adCount > 0)) {
                            if (Splashscreen.interstitialAd != null) {
                                if (Splashscreen.interstitialAd.isLoaded()) {
                                    Splashscreen.interstitialAd.show();
                                } else {
                                    final Intent intent = new Intent(ImageEditing.this, SavedImage.class);
                                    intent.putExtra("savedpath", saveCapturedJpeg(captureLayoutBitmap(captureLayout)));
                                    startActivity(intent);
                                }
                            }
                        } else if (Splashscreen.interstitialAd != null) {
                            final Intent intent = new Intent(ImageEditing.this, SavedImage.class);
                            intent.putExtra("savedpath", saveCapturedJpeg(captureLayoutBitmap(captureLayout)));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * Tab helpers come in pairs. Selecting a tab calls setSelected(true) on its button and gives
     * its label the highlight color; deselecting calls setSelected(false) and turns the label
     * white.
     */
    public void deselectStickerTab() {
        stickerButton.setSelected(false);
        stickersText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void selectFrameTab() {
        frameButton.setSelected(true);
        framesText.setTextColor(Color.parseColor("#e11e17"));
    }

    public void deselectFrameTab() {
        frameButton.setSelected(false);
        framesText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void deselectTextTab() {
        addTextButton.setSelected(false);
        textText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void selectEffectTab() {
        effectsButton.setSelected(true);
        effectsText.setTextColor(Color.parseColor("#e11e17"));
    }

    public void deselectEffectTab() {
        effectsButton.setSelected(false);
        effectsText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void selectOverlayTab() {
        overlayButton.setSelected(true);
        overlayText.setTextColor(Color.parseColor("#e11e17"));
    }

    public void deselectOverlayTab() {
        overlayButton.setSelected(false);
        overlayText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void selectTextColorTab() {
        textColorButton.setSelected(true);
        textColorText.setTextColor(Color.parseColor("#e11e17"));
    }

    public void deselectTextColorTab() {
        textColorButton.setSelected(false);
        textColorText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void selectTextStyleTab() {
        textStyleButton.setSelected(true);
        textStyleText.setTextColor(Color.parseColor("#e11e17"));
    }

    public void deselectTextStyleTab() {
        textStyleButton.setSelected(false);
        textStyleText.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Handles a pick from the overlay list according to mode. In "frames" mode it only clears the
     * sticker selections, in "overlay" mode it sets or clears the overlay picture, and in
     * "stickers" mode it adds a new bitmap sticker. Any other mode value makes it do nothing.
     */
    @Override
    public void onOverlaySelected(int position) {
        if (mode.equals("frames")) {
            if (stickerView != null) {
                stickerView.setLocked(false);
                stickerView.clearSelection();
            }
            if (textStickerView != null) {
                textStickerView.setLocked(false);
                textStickerView.clearSelection();
            }
        }
        if (mode.equals("overlay")) {
            // Position 0 means no overlay, and setImageResource(0) clears the image, so entry 0 of
            // stickerIdsShort is never shown. Other positions index that array, the same one the
            // adapter was built from.
            if (position == 0) {
                overlayImage.setImageResource(0);
            } else {
                overlayImage.setImageResource(AppConstants.stickerIdsShort[position]);
            }
            if (stickerView != null) {
                stickerView.setLocked(false);
                stickerView.clearSelection();
            }
            if (textStickerView != null) {
                textStickerView.setLocked(false);
                textStickerView.clearSelection();
            }
        }
        if (mode.equals("stickers")) {
            // In sticker mode the position indexes stickerIdsAll, not stickerIdsShort, so the
            // list's positions have to line up with that array.
            Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), AppConstants.stickerIdsAll[position]);
            BitmapSticker bitmapSticker = new BitmapSticker(
                    stickerBitmap);
            stickerView.addSticker(bitmapSticker);
            // selectedSticker is updated only when the view reports a current sticker that is a
            // DrawableSticker.
            StickerBase current = stickerView.getCurrentSticker();
            if (current instanceof DrawableSticker) {
                selectedSticker = (BitmapSticker) current;
            }

            if (textStickerView != null) {
                textStickerView.setLocked(false);
                textStickerView.clearSelection();
            }
        }
    }

    /**
     * Writes the composed picture as a JPEG at quality 100 and returns its path, which Done passes
     * to SavedImage as "savedpath". The name carries System.currentTimeMillis; for example, 123456
     * gives "Photo Frame123456.jpg". Saves made in different milliseconds therefore get different
     * files, and a name already taken in the same millisecond is deleted and written again. A
     * write failure is printed, and the path is still returned.
     */
    private String saveCapturedJpeg(Bitmap bitmap) {
        // This is the parent folder of the per-category frame folders chosen in onCreate.
        File saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/All Photo Frames SS/");
        if (!saveDir.isDirectory()) {
            saveDir.mkdirs();
        }
        String fName = "Photo Frame" + System.currentTimeMillis() + ".jpg";
        File file = new File(saveDir, fName);
        if (file.exists())
            file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes the new file visible to gallery apps through the media scanner; the scan runs
        // asynchronously and the callback is empty.
        MediaScannerConnection.scanFile(
                ImageEditing.this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return file.getAbsolutePath();
    }

    /**
     * Renders the given layout into a new bitmap. Both sticker layers lose their selection first,
     * so the capture is taken with no sticker selected.
     */
    public Bitmap captureLayoutBitmap(final RelativeLayout layout) {
        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.clearSelection();
        }
        if (textStickerView != null) {
            textStickerView.setLocked(false);
            textStickerView.clearSelection();
        }
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        // The bitmap is made while the drawing cache is still enabled; turning the cache off on
        // the next line lets the view release it.
        Bitmap captured = Bitmap.createBitmap(layout.getDrawingCache());
        layout.setDrawingCacheEnabled(false);
        return captured;
    }

    /**
     * The toolbar's up arrow behaves like the back key, and super is still called for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)

    {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes one layer per press. First comes the text options bar, which also brings back
     * the main bar and clears the text tab highlights. Then come an open frame list, effects list
     * or overlay panel, checked in that order. Only when none of them is open does the activity
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (textOptions.getVisibility() == View.VISIBLE) {
            if (textStickerView != null) {
                textStickerView.setLocked(false);
                textStickerView.clearSelection();
            }
            colorPicker.setVisibility(View.GONE);
            fontsList.setVisibility(View.GONE);
            textOptions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
            textOptions.setVisibility(View.GONE);
            deselectTextStyleTab();
            deselectTextColorTab();
            optionsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
            optionsLayout.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("All Photo Frames");
        } else {
            if (framesList.getVisibility() == View.VISIBLE) {
                framesList.setVisibility(View.GONE);
                getSupportActionBar().setTitle("All Photo Frames");
                deselectFrameTab();
            } else if (effectsList.getVisibility() == View.VISIBLE) {
                effectsList.setVisibility(View.GONE);
                getSupportActionBar().setTitle("All Photo Frames");
                deselectEffectTab();
            } else if (overlayLayout.getVisibility() == View.VISIBLE) {
                overlayLayout.setVisibility(View.GONE);
                getSupportActionBar().setTitle("All Photo Frames");
                deselectOverlayTab();
            } else {
                finish();
            }
        }
    }


    /**
     * Lists every font in AppConstants.fontFiles, each item drawn in its own typeface loaded from
     * the assets fonts folder. Tapping an item highlights it and applies that font to
     * selectedTextSticker, which must already be set by a text sticker event.
     */
    class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        private int selectedPosition = 0;
        private Context context;
        String label;
        private LayoutInflater inflater;

        FontAdapter(int defaultPosition, Context context, String label) {
            this.selectedPosition = defaultPosition;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.label = label;
        }

        @Override
        public int getItemCount() {
            return AppConstants.fontFiles.length;
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFontHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, @SuppressLint("RecyclerView") int position) {
            bindFontHolder(holder, position);
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final TextView fontLabel;

            FontViewHolder(View itemView) {
                super(itemView);
                fontLabel = itemView.findViewById(R.id.effect_text);
            }
        }

        public FontViewHolder createFontHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from fonts_text without a parent.
            View view = inflater.inflate(R.layout.fonts_text, null);

            FontViewHolder holder = new FontViewHolder(view);
            return holder;
        }

        /**
         * The position captured in the click listener stays valid because the font list is a fixed
         * array whose size and order never change while the adapter is shown.
         */
        public void bindFontHolder(FontViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // The typeface is loaded from assets on every bind; an entry "x.ttf" would be read
            // from fonts/x.ttf.
            holder.fontLabel.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + AppConstants.fontFiles[position]));

            holder.fontLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every item, so the old highlight clears and the
                    // new one appears.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    textStickerView.setLocked(false);
                    selectedTextSticker.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + AppConstants.fontFiles[position]));
                    textStickerView.invalidate();
                }
            });
            // Selected and unselected items differ only in background; the text is white in both.
            if (selectedPosition == position) {
                holder.fontLabel.setBackgroundResource(R.drawable.gradient);
                holder.fontLabel.setTextColor(Color
                        .parseColor("#ffffff"));
            } else {
                holder.fontLabel.setBackgroundResource(0);
                holder.fontLabel.setTextColor(Color
                        .parseColor("#ffffff"));

            }

        }

    }

    /**
     * Applies one filter to backgroundBitmap off the main thread, with the busy dialog shown
     * around it. The result is stored in effectBitmap and put on backImage in onPostExecute. On
     * OutOfMemoryError the error is printed and effectBitmap keeps its earlier value.
     */
    @SuppressLint("StaticFieldLeak")
    class ApplyEffectTask extends AsyncTask<Object, Object, Object> {

        int effectIndex;

        /**
         * type is the list position passed to onEffectSelected, 1 or higher, and goes unchanged to
         * EffectFilters.applyEffect.
         */
        ApplyEffectTask(int type) {
            effectIndex = type;

        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            progressDialog.dismiss();
            backImage.setImageBitmap(effectBitmap);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                effectBitmap = EffectFilters.applyEffect(effectIndex, backgroundBitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Shows the bundled frame drawables first and the online frames after them. A position below
     * drawableIds.length is a drawable, and any later position p is online entry p minus that
     * length; with 20 drawables, position 22 is onlineFrames entry 2.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        private int[] drawableIds;
        private Context context;
        int selectedIndex;

        public FrameAdapter(int[] drawableIds, Context context) {
            this.drawableIds = drawableIds;
            this.context = context;
            selectedIndex = selectedFrame;

        }

        @Override
        public int getItemCount() {
            // onlineFrames is read through the outer field on each call, so a list replaced by
            // loadOnlineFrames is picked up.
            return drawableIds.length + onlineFrames.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView only reuses a holder for the
            // same position it was made for.
            return position;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFrameHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            bindFrameHolder(holder, position);
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView previewImage;
            CardView cardView;

            public FrameViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView);
                previewImage = itemView.findViewById(R.id.imageView1);
                cardView = itemView.findViewById(R.id.cardView);
                // Each cell is a square one fifth of the screen width, for example 216 px on a
                // 1080 px wide screen.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        metrics.widthPixels / 5, metrics.widthPixels / 5
                );
                cardView.setLayoutParams(lp);
            }

        }

        public FrameViewHolder createFrameHolder(ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(context)
                            .inflate(R.layout.scroll_disp, parent, false);
            FrameViewHolder holder = new FrameViewHolder(view);
            return holder;
        }

        public void bindFrameHolder(final FrameViewHolder holder, final int position) {
            if (position < drawableIds.length) {
                // Glide loads a resource id for bundled frames and the url for online ones,
                // showing the placeholder until the image arrives.
                Glide.with(context).load(drawableIds[position]).placeholder(R.drawable.placeholder).into(holder.thumbnail);
            } else {
                final ItemInfo item = onlineFrames.get(position - drawableIds.length);
                Glide.with(context).load(item.getDescription()).placeholder(R.drawable.placeholder).into(holder.thumbnail);
            }
            // When a background photo is set, every cell also shows it in previewImage.
            if (Launchpage.selectedBitmap != null) {
                holder.previewImage.setImageBitmap(Launchpage.selectedBitmap);
            }
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap first refreshes the local file index, so frames downloaded on earlier
                    // taps are found.
                    selectedIndex = position;
                    loadLocalFrames();
                    if (position < drawableIds.length) {

                        frameImage.setImageResource(drawableIds[position]);
                        selectedFrame = position;
                    } else {
                        final ItemInfo item = onlineFrames.get(position - drawableIds.length);
                        // An online frame is read from disk when a saved file has the same name as
                        // its id. Otherwise it is downloaded if the network is up, and a toast
                        // appears if it is not. An empty local index leads to the same choice
                        // between download and toast.
                        if (localFrameNames.size() > 0) {
                            if (localFrameNames.contains(item.getName())) {
                                // The loop stops at the first matching name and reads the path at
                                // the same index from the parallel list.
                                for (int i = 0; i < localFrameNames.size(); i++) {
                                    if (localFrameNames.get(i).equals(item.getName())) {
                                        final String fpath = localFramePaths.get(i);
                                        frameImage.setImageBitmap(BitmapFactory.decodeFile(fpath));
                                        // selectedFrame changes only once a frame is actually
                                        // shown; for a download, ImageDownloadTask sets it when
                                        // the bitmap arrives.
                                        selectedFrame = position;
                                        break;
                                    }
                                }
                            } else if (AppConstants.isNetworkAvailable(getApplicationContext())) {
                                new ImageDownloadTask(item.getDescription(), item.getName(), position).execute();
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (AppConstants.isNetworkAvailable(getApplicationContext())) {
                                new ImageDownloadTask(item.getDescription(), item.getName(), position).execute();
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // Every tap rebinds all cells.
                    notifyDataSetChanged();
                }
            });


        }
    }

    /**
     * Fetches one online frame from its url behind a progress dialog that cannot be cancelled. On
     * success it saves the bitmap to frameDirectory under the frame id, shows it in frameImage,
     * refreshes the local index and records the frame's position. The next tap on that frame then
     * reads the file instead of downloading it. A failed or undecodable download gives null and a
     * toast.
     */
    private class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {

        String imageUrl, fileName;
        int frameIndex;
        /**
         * This field has the same name as the activity's busy dialog and hides it inside this
         * class, so show and dismiss here act on this ProgressDialog only.
         */
        ProgressDialog progressDialog;

        public ImageDownloadTask(String url, String fileName, int frameIndex) {
            this.imageUrl = url;
            this.fileName = fileName;
            this.frameIndex = frameIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ImageEditing.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Reset first, so a failed download returns null rather than an older bitmap.
            downloadedBitmap = null;
            // try-with-resources closes the stream even when decoding throws.
            // BitmapFactory.decodeStream returns null for data it cannot decode.
            try (InputStream input = new URL(imageUrl).openStream()) {
                downloadedBitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (bitmap != null) {
                // The file is saved before loadLocalFrames runs below, so the refreshed index
                // already holds it under the frame id.
                saveEffectPng(bitmap, fileName);
                frameImage.setImageBitmap(bitmap);
                loadLocalFrames();
                selectedFrame = frameIndex;
            } else {
                Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Renders the effect previews from sourceBitmap on a background thread and hands them to
     * thumbnails on the main thread.
     */
    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        Bitmap sourceBitmap;
        ArrayList<Bitmap> rendered = new ArrayList<>();


        ThumbnailTask(Bitmap sourceBitmap) {
            this.sourceBitmap = sourceBitmap;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Rendered into the task's own list; onPostExecute hands them on the main thread to
            // thumbnails, the list object that the effects adapter built in onClick reads.
            // Effects 0 through 9 give ten thumbnails, each at the same index as the effect passed
            // to EffectFilters.
            for (int i = 0; i <= 9; i++) {
                Bitmap bitmap = null;
                try {
                    bitmap = EffectFilters.applyEffect(i, sourceBitmap);
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                }
                // A failed render still adds an entry, null, so later previews keep the index of
                // their effect.
                rendered.add(bitmap);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Replacing the field with a new list here would leave an adapter built before this
            // point holding the old, empty one.
            thumbnails.clear();
            thumbnails.addAll(rendered);
            // The effects adapter exists only after the effects panel has been opened once.
            if (effectsList.getAdapter() != null)
                effectsList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Handles the two child screens: request 200 comes from TextEditing and request 101 from
     * StickerPage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The text comes back through TextEditing's static mainText, not through the result
        // intent; TextEditing's Save answers with result code 102. Empty text adds no sticker.
        if (requestCode == 200 && resultCode == 102) {
            // The new sticker copies the typed text, typeface and color from TextEditing.mainText.
            // It is centred, resizeText is called, and then it is added; the view's current
            // sticker becomes the text selection.
            textSticker = new TextSticker(this);
            if (!TextEditing.mainText.getText().toString().isEmpty()) {
                textSticker.setText(TextEditing.mainText.getText().toString());
                textSticker.setTypeface(TextEditing.mainText.getTypeface());
                textSticker.setTextColor(TextEditing.mainText.getCurrentTextColor());
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                textSticker.resizeText();
                textStickerView.addSticker(textSticker);
                TextStickerBase current = textStickerView.getCurrentSticker();
                if (current instanceof TextSticker) {
                    selectedTextSticker = (TextSticker) current;
                }

            }
        }
        // Any result code is accepted as long as data came back. A missing "sticker_click" falls
        // back to 0, the first entry of stickerIdsAll.
        if (requestCode == 101 && data != null) {

            int position = data.getIntExtra("sticker_click", 0);


            Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), AppConstants.stickerIdsAll[position]);
            // Here the sticker is built from a BitmapDrawable, while onOverlaySelected passes the
            // Bitmap itself to BitmapSticker.
            BitmapDrawable stickerDrawable = new BitmapDrawable(getResources(), stickerBitmap);
            BitmapSticker drawableSticker = new BitmapSticker(
                    stickerDrawable);
            stickerView.addSticker(drawableSticker);
        }


    }
}
