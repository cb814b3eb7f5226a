/*
 * Shows drawable ids[i] in row i and reports taps to the context's onOverlaySelected with that
 * row's position. Unlike the effects list, it keeps no selection, so rows look the same before and
 * after a tap.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

/**
 * One row per drawable id; a tap reports the row position.
 */
public class OverlaysAdapter extends RecyclerView.Adapter {
    Context context;
    private LayoutInflater inflater;
    Integer[] ids;
    AdapterTypes.Category category;

    public OverlaysAdapter(Context context, Integer[] ids, AdapterTypes.Category category) {
        // The context must implement OnOverlaySelectedListener.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.ids = ids;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindHolder((OverlayViewHolder) holder, position);
    }

    public OverlayViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.overlay_item, parent, false);
        return new OverlayViewHolder(v);
    }

    public void bindHolder(final OverlayViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The drawable is loaded again on every bind, including when a recycled holder is reused
        // for another row.
        holder.image.setImageResource(ids[position]);
        // The listener sits on the image, not on itemView, so only touches inside the thumbnail
        // count; it is replaced on each bind so that it holds the current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnOverlaySelectedListener) context).onOverlaySelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so an empty array gives an empty list.
        return ids.length;
    }

    class OverlayViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        OverlayViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.overlay_thumb);
        }
    }

    public interface OnOverlaySelectedListener {
        void onOverlaySelected(int position);
    }
}
