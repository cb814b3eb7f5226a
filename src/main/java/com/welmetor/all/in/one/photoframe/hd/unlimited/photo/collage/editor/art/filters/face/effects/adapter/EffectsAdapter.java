/*
 * Binds each row to thumbnails.get(i) and names[i] and keeps one highlighted row. A tap first
 * hands the row position to the context's onEffectSelected, then records it as selectedPosition
 * and rebinds every row, so the red background moves from the old row to the new one. The two
 * lists are read with the same index, and the count comes from thumbnails, so names needs at least
 * as many entries or binding a row throws.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

import java.util.ArrayList;

/**
 * Effect thumbnails with their names; row i stands for effect i. Nothing is highlighted until a
 * row is tapped.
 */
public class EffectsAdapter extends RecyclerView.Adapter {
    Context context;
    private LayoutInflater inflater;
    ArrayList<Bitmap> thumbnails;
    String[] names;
    AdapterTypes.Category category;
    /**
     * Holds a row position; -1 never equals one, because positions start at 0.
     */
    private int selectedPosition = -1;

    public EffectsAdapter(Context context, ArrayList<Bitmap> thumbnails, String[] names, AdapterTypes.Category category) {
        // The context must implement OnEffectSelectedListener.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.thumbnails = thumbnails;
        this.names = names;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindHolder((EffectViewHolder) holder, position);
    }

    public EffectViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.effect_item, parent, false);
        return new EffectViewHolder(v);
    }

    public void bindHolder(final EffectViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null thumbnail (failed effect) leaves the image empty.
        holder.image.setImageBitmap(thumbnails.get(position));
        holder.name.setText(names[position]);
        // Both branches set a colour because a recycled view keeps its last background; without
        // the else, a reused row would still look selected.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(Color.parseColor("#e11e17"));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // A new listener is set on each bind so that it captures this row's position; for example,
        // row 3 reports 3.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnEffectSelectedListener) context).onEffectSelected(position);
                selectedPosition = position;
                // Rebinding every row is what clears the previous highlight; updating only the
                // tapped row would leave two red rows.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;

        EffectViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.effect_image);
            name = view.findViewById(R.id.effect_name);
        }
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(int position);
    }
}
