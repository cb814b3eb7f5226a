/*
 * Lists music from the device media store so the user can preview a track and pick one. onCreate
 * binds the views, and setUpListeners then loads the tracks, creates one MediaPlayer that it
 * shares with MusicListAdapter, and wires up the search box, item clicks and a phone-state
 * receiver. Typing filters the adapter, and item clicks index into the filtered list it returns; a
 * click stores the chosen track in MyApplication and closes the screen. Closing search, pausing,
 * item clicks and phone-state changes all stop any preview through the adapter, and onDestroy
 * releases the player and unregisters the receiver.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.add_audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Default_music_list_activity extends AppCompatActivity {

    private MediaPlayer mediaPlayer;
    private ArrayList<MusicTrack> tracks;
    private ListView listView;
    private ImageView searchIcon;
    private ImageView backArrow;
    private MusicListAdapter adapter;
    private LinearLayout searchLayout;
    private RelativeLayout searchButtonLayout;
    private EditText searchEditText;
    /**
     * Null until the first text change; after that it is the adapter's own visible list object, so
     * it matches what the ListView shows.
     */
    private List<MusicTrack> filteredTracks;
    private BroadcastReceiver phoneStateReceiver;
    /**
     * Read once in onCreate from the static instance that MyApplication sets in its own onCreate.
     */
    private MyApplication app;
    private Toolbar toolbar;

    @Override
    public void onBackPressed() {
        // While the search bar is open, back closes it and restores the full list instead of
        // leaving the screen.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchButtonLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.INVISIBLE);
            searchEditText.setText("");
            adapter.filter("");
            adapter.stopPlayback();
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(backArrow.getWindowToken(), 0);
        } else {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(backArrow.getWindowToken(), 0);
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.default_list_layout);

        // binds all widgets
        bindViews();

        app = MyApplication.getInstance();
        setUpListeners();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("SD card Music Files");
        // The layout's toolbar_title text replaces the default action-bar title, and the home
        // button becomes a back arrow that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(listView.getRootView()
                .getWindowToken(), 0);
    }

    private void bindViews() {
        listView = findViewById(R.id.listView);
        searchIcon = findViewById(R.id.search_icon);
        backArrow = findViewById(R.id.back_arrow);
        searchLayout = findViewById(R.id.search_layout);
        searchButtonLayout = findViewById(R.id.search_button_layout);
        searchEditText = findViewById(R.id.editText_search);
    }


    private void setUpListeners() {
        // tracks becomes the adapter's master list, so an item click made before any filtering
        // reads the same rows the adapter shows.
        tracks = loadMusicTracks();

        // The activity owns this player and releases it in onDestroy; the adapter only resets it.
        mediaPlayer = new MediaPlayer();

        adapter = new MusicListAdapter(tracks, mediaPlayer, this);

        listView.setAdapter(adapter);

        searchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchButtonLayout.setVisibility(View.INVISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                // Opening search makes the field focusable (closing turns this off again) and
                // forces the keyboard up.
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchButtonLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.INVISIBLE);
                searchEditText.setText("");
                adapter.filter("");
                // stop playback when leaving the search
                adapter.stopPlayback();
                searchEditText.setFocusable(false);
                searchEditText.setFocusableInTouchMode(false);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(backArrow.getWindowToken(), 0);

            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is lower-cased here and lower-cased again inside filter.
                String text = searchEditText.getText().toString().toLowerCase(Locale.getDefault());
                // Each keystroke rebuilds the adapter's list; for example, typing "lo" keeps only
                // tracks whose display name contains "lo" in any case.
                filteredTracks = adapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                // position counts rows in the adapter's visible list; before any typing that list
                // holds the same tracks in the same order as tracks, so either list gives the
                // tapped row's track.
                if (filteredTracks == null) {
                    // no search filter applied so get from all
                    // tracks
                    app.setSelectedTrack(tracks.get(position));
                } else
                    //we have applied filter so get from filtered list
                    app.setSelectedTrack(filteredTracks.get(position));

                // Stops the preview before the screen closes so no sound outlives the list.
                adapter.stopPlayback();
                finish();

            }
        });

        // handle incoming phone calls
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Every phone-state broadcast stops the preview, whatever the call state is, because both
        // branches below make the same call.
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TelephonyManager telephony = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);

                if (telephony.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
                    //we stop playback
                    adapter.stopPlayback();

                } else
                    adapter.stopPlayback();
            }
        };
        // Registered here and unregistered in onDestroy, which ties the receiver's lifetime to
        // this activity.
        registerReceiver(phoneStateReceiver, filter);

    }

    /**
     * Queries the external audio table for rows flagged as music, sorted by title, and keeps those
     * whose path ends in .mp3 or .mp4 and whose duration is not zero.
     */
    private ArrayList<MusicTrack> loadMusicTracks() {
        ArrayList<MusicTrack> musicList = new ArrayList<>();

        Uri allSongsUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };
        // Keeps only rows whose IS_MUSIC flag is set.
        final String where = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        Cursor cursor = getContentResolver().query(allSongsUri, projection, where, null,
                android.provider.MediaStore.Audio.Media.TITLE + " ASC");
        // Column indexes are looked up once, outside the loop, and reused for every row.
        int idColumn = cursor.getColumnIndex(
                MediaStore.Audio.Media._ID);
        int titleColumn = cursor.getColumnIndex(
                MediaStore.Audio.Media.TITLE);
        int displayNameColumn = cursor.getColumnIndex(
                MediaStore.Audio.Media.DISPLAY_NAME);
        int dataColumn = cursor.getColumnIndex(
                MediaStore.Audio.Media.DATA);

        int durationColumn = cursor.getColumnIndex(
                MediaStore.Audio.Media.DURATION);

        while (cursor.moveToNext()) {
            // Get the field values
            String path = cursor.getString(dataColumn);
            if (isAudioFile(path)) {
                MusicTrack musicData = new MusicTrack();
                musicData.id = cursor.getLong(idColumn);
                musicData.title = cursor.getString(titleColumn);
                musicData.path = path;
                musicData.duration = cursor.getLong(durationColumn);
                musicData.displayName = cursor.getString(displayNameColumn);
                // A row with a duration of 0 passes the extension check but is still left out of
                // the list.
                if (musicData.duration != 0) {
                    musicList.add(musicData);
                }
                // This logs every row that passes the extension check, including rows then dropped
                // for a zero duration.
                System.out.println("jjjjjjjjjjjjjjjjjjjjjjjjj            musicData.track_ID  "+musicData.id+"    musicData.track_Title   "+musicData.title+"       musicData.track_data     "+musicData.path+"    musicData.track_duration   "+musicData.duration+"     musicData.track_displayName  "+musicData.displayName);
            }
        }
        // Releases the cursor once all rows have been copied into MusicTrack objects.
        cursor.close();
        return musicList;
    }

    private boolean isAudioFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The check is case-sensitive: "a.mp3" passes, while "a.MP3" and "a.m4a" do not.
        return path.endsWith(".mp3") || path.endsWith(".mp4");
    }

    @Override
    protected void onPause() {
        // The preview plays on the adapter's player; stopPlayback releases it and resets this one,
        // so a preview stops whenever the screen is left.
        adapter.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // This is the same player the adapter holds, so the adapter must not be used after this.
        mediaPlayer.release();
        unregisterReceiver(phoneStateReceiver);
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back key, so it also closes an open search
        // first.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
