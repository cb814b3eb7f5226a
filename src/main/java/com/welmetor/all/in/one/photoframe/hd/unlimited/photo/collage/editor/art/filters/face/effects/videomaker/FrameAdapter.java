/*
 * Lists frame images given as drawable resource ids and reports taps by index to the Context. The
 * Context must implement OnFrameClickListener. Glide loads each frame, showing a reduced thumbnail
 * first.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.bumptech.glide.Glide;

public class FrameAdapter extends RecyclerView.Adapter {
    private OnFrameClickListener listener;
    private Context context;
    private int[] frames;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FrameViewHolder) holder, position);
    }

    FrameAdapter(Context context, int[] frames) {
        // Casting here makes a Context that does not implement OnFrameClickListener fail with
        // ClassCastException at construction rather than on a tap.
        this.listener = (OnFrameClickListener) context;
        this.context = context;
        this.frames = frames;
    }

    public FrameViewHolder createHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the item RecyclerView layout
        // params without adding it; RecyclerView attaches it itself.
        return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item, parent, false));
    }

    public void bindHolder(final FrameViewHolder frameViewHolder, final int position) {
        // Boxing to Integer makes Glide treat the value as a resource id, and thumbnail(0.1f)
        // first shows the same image at a tenth of its size while the full one loads.
        Glide.with(context).load(Integer.valueOf(this.frames[position])).thumbnail(0.1f).into(frameViewHolder.image);
        frameViewHolder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The index passed is the bind-time position, an index into frames.
                listener.onFrameClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.frames.length;
    }

    public interface OnFrameClickListener {
        void onFrameClick(int i);
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        FrameViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.frame_view);
        }
    }
}
