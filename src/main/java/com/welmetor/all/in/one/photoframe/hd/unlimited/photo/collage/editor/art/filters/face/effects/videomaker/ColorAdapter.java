/*
 * Shows a grid of color swatches built from hex strings and marks one selected position with an
 * icon. RecyclerView's onCreateViewHolder and onBindViewHolder hand off to createColorHolder and
 * bindColorHolder. A tap casts the hosting Activity to OnColorSelectedListener, reports the
 * position, stores it as the new selection and redraws every row. The Activity passed to the
 * constructor must therefore implement that interface. Each swatch is a square one seventh of the
 * screen width.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

public class ColorAdapter extends RecyclerView.Adapter {
    String[] colors;
    Activity activity;
    private LayoutInflater inflater;
    private final DisplayMetrics metrics;
    /**
     * Position whose selection icon is visible; it starts at the constructor value, and a value
     * that matches no position shows no icon.
     */
    private int selectedIndex;

    public ColorAdapter(Activity activity, String[] colors, int selectedIndex) {
        this.colors = colors;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.metrics = activity.getResources().getDisplayMetrics();
        this.selectedIndex = selectedIndex;
    }

    public ColorViewHolder createColorHolder(ViewGroup viewGroup, int viewType) {
        return new ColorViewHolder(this.inflater.inflate(R.layout.color_item, null));
    }

    public void bindColorHolder(ColorViewHolder colorViewHolder, @SuppressLint("RecyclerView") final int position) {
        // Each entry must be a string Color.parseColor accepts, such as "#RRGGBB", or binding this
        // row throws.
        colorViewHolder.cardView.setCardBackgroundColor(Color.parseColor(this.colors[position]));
        if (this.selectedIndex == position) {
            colorViewHolder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            colorViewHolder.selectionIcon.setVisibility(View.GONE);
        }
        colorViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((OnColorSelectedListener) ColorAdapter.this.activity).onColorSelected(position);
                ColorAdapter.this.selectedIndex = position;
                // Rebinding every row both hides the icon on the old selection and shows it on the
                // new one.
                ColorAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final ImageView selectionIcon;

        ColorViewHolder(View view) {
            super(view);
            this.cardView = view.findViewById(R.id.color_card);
            this.selectionIcon = view.findViewById(R.id.selection);
            // Integer division, e.g. a 1080-pixel-wide screen gives 154-pixel squares.
            this.cardView.getLayoutParams().width = ColorAdapter.this.metrics.widthPixels / 7;
            this.cardView.getLayoutParams().height = ColorAdapter.this.metrics.widthPixels / 7;
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createColorHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColorHolder((ColorViewHolder) holder, position);
    }
}
