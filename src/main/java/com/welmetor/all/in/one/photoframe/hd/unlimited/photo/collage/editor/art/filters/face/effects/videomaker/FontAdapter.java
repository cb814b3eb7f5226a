/*
 * Shows a row of font samples, each drawn in a typeface loaded from the app's assets under fonts/,
 * with one cell highlighted as the current choice. The host Activity serves as both the context
 * and the click callback. A tap reports the cell's position, moves the highlight there and rebinds
 * every row. Cell size comes from the screen width.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

public class FontAdapter extends RecyclerView.Adapter {

    Activity activity;
    private LayoutInflater inflater;
    String[] fonts;
    private final DisplayMetrics displayMetrics;
    /**
     * Index of the highlighted cell; a value outside 0..fonts.length-1 leaves every cell plain.
     */
    private int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindHolder((FontViewHolder) holder, position);
    }

    public FontAdapter(Activity activity, String[] fonts, int selectedPosition) {
        this.fonts = fonts;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.displayMetrics = activity.getResources().getDisplayMetrics();
        this.selectedPosition = selectedPosition;
    }

    public FontViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.font_item, null);
        FontViewHolder holder = new FontViewHolder(v);
        return holder;
    }

    public void bindHolder(final FontViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each entry of fonts is a file name relative to fonts/; a name with no matching asset
        // makes createFromAsset throw during binding.
        holder.text.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts[position]));
        if (selectedPosition == position) {
            holder.card.setCardBackgroundColor(Color.parseColor("#e11e17"));
            holder.text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.text.setTextColor(Color.parseColor("#000000"));
        }
        // The listener keeps the position from bind time, and the activity must implement
        // OnFontSelectedListener or the cast fails with ClassCastException on the first tap.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FontAdapter.OnFontSelectedListener) activity).onFontSelected(position);
                // Set after the callback so that notifyDataSetChanged rebinds every row, clearing
                // the old highlight and drawing the new one.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        private final CardView card;
        private final TextView text;

        FontViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.font_card);
            text = view.findViewById(R.id.font_text);
            // Cells are a third of the screen width wide and a fifth tall; on a 1080 px wide
            // screen that is 360 by 216 px.
            card.getLayoutParams().width = displayMetrics.widthPixels / 3;
            card.getLayoutParams().height = displayMetrics.widthPixels / 5;
        }
    }

    public interface OnFontSelectedListener {
        void onFontSelected(int position);
    }
}
