/*
 * Full-screen editor where the user types text, picks a font and a color, and sends them back.
 * Typing mirrors the EditText into the static preview mainText; a font pick from FontAdapter runs
 * onFontSelected, and a swatch from ColorAdapter or a drag of the seek bar sets the preview color
 * directly. Two tabs, style and color, switch between the font list and the color panel through
 * onClick. Save returns result code 102 with the text, the preview's current color and the font
 * index.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses.AppConstants;

public class TextEditing extends AppCompatActivity implements View.OnClickListener, ColorAdapter.OnColorSelectedListener, FontAdapter.OnFontSelectedListener {
    /**
     * Static field for the preview TextView, set in onCreate and read by the listeners and on
     * save.
     */
    public static TextView mainText;
    public static TextView colorText;
    RelativeLayout textLayout;
    RelativeLayout styleLayout;
    RelativeLayout colorLayout;
    RelativeLayout recycleLayout;
    LinearLayout colorPanel;
    DisplayMetrics metrics;
    RecyclerView fontsRecycler;
    RecyclerView colorsRecycler;
    EditText editText;
    SeekBarColorPicker colorPicker;
    TextView saveButton;
    /**
     * Stays 0 until a font is picked, the same index FontAdapter is given at start.
     */
    private int fontIndex;
    private Toolbar toolbar;
    private ImageView backButton;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.textediting);
        this.metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TextEditing.this.onBackPressed();
            }
        });
        this.textLayout = findViewById(R.id.text_layout);
        this.recycleLayout = findViewById(R.id.recycle_layout);
        this.colorPanel = findViewById(R.id.color_layout2);
        mainText = findViewById(R.id.main_text);
        this.colorPicker = findViewById(R.id.seekBarColorPicker);
        this.colorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                TextEditing.mainText.setTextColor(color);
            }

            @Override
            public void onStartTrackingColor(int color) {

            }

            @Override
            public void onStopTrackingColor(int color) {

            }
        });
        ViewGroup.LayoutParams layoutParams = this.textLayout.getLayoutParams();
        // The text area's height is 0.4 of the screen width, e.g. 1080 pixels gives 432.
        layoutParams.height = (int) (this.metrics.widthPixels * 0.4d);
        this.styleLayout = findViewById(R.id.style_layout);
        this.colorLayout = findViewById(R.id.color_layout);
        colorText = findViewById(R.id.color_text);
        this.styleLayout.setOnClickListener(this);
        this.colorLayout.setOnClickListener(this);
        this.fontsRecycler = findViewById(R.id.fonts_recyclerview);
        this.colorsRecycler = findViewById(R.id.colors_recycler);
        this.fontsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        this.colorsRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        // Both adapters receive this activity, which implements both listener interfaces;
        // ColorAdapter casts it and would throw otherwise.
        this.fontsRecycler.setAdapter(new FontAdapter(this, AppConstants.fontFiles, 0));
        this.colorsRecycler.setAdapter(new ColorAdapter(this, AppConstants.colorHexes, 0));
        // The style tab starts selected, with the font list showing.
        this.styleLayout.setSelected(true);
        this.editText = findViewById(R.id.edit_text);
        this.editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole field on every change, so the preview always equals the typed
                // text.
                TextEditing.mainText.setText(TextEditing.this.editText.getText().toString());
            }
        });
        this.saveButton = findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    /**
     * Three views share this handler: the color tab, the save button and the style tab; any other
     * id does nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.color_layout) {
            if (id != R.id.save) {
                if (id == R.id.style_layout) {
                    this.colorLayout.setSelected(false);
                    this.styleLayout.setSelected(true);
                    this.colorPanel.setVisibility(View.GONE);
                    this.recycleLayout.setVisibility(View.VISIBLE);
                }
            } else if (this.editText.getText().toString().length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("text", true);
                // The color is read from the preview, so whichever picker was used last wins; with
                // no pick at all it is the preview's starting color.
                intent.putExtra("text_color", mainText.getCurrentTextColor());
                intent.putExtra("text_str", mainText.getText().toString());
                intent.putExtra("text_font", this.fontIndex);
                // 102 is the custom result code the caller must test for before reading these
                // extras.
                setResult(102, intent);
                finish();
            } else {
                Toast.makeText(this, "Please Enter Text...", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The keyboard is hidden only when switching to the color tab, not the style tab.
            hideKeyboard();
            this.styleLayout.setSelected(false);
            this.colorLayout.setSelected(true);
            this.recycleLayout.setVisibility(View.GONE);
            this.colorPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFontSelected(int position) {
        // Loads the file from assets/fonts/ each time; createFromAsset throws when no such asset
        // exists.
        mainText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + AppConstants.fontFiles[position]));
        this.fontIndex = position;
    }

    @Override
    public void onColorSelected(int position) {
        // Color.parseColor throws IllegalArgumentException on a malformed string in
        // AppConstants.colorHexes.
        mainText.setTextColor(Color.parseColor(AppConstants.colorHexes[position]));
    }
}
