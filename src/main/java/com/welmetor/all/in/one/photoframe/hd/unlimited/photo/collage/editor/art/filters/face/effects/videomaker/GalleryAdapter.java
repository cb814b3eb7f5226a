/*
 * Shows image files from disk, one per item, loading each one's absolute path through Glide. A
 * default picture stands in until the file is decoded. The adapter keeps a reference to the array
 * it is given, so getItemCount reads that array's length directly.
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

import java.io.File;

public class GalleryAdapter extends RecyclerView.Adapter {
    private File[] files;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GalleryViewHolder) holder, position);
    }

    GalleryAdapter(Context context, File[] files) {
        this.files = files;
        this.context = context;
    }

    public GalleryViewHolder createHolder(ViewGroup parent, int viewType) {

        // attachToRoot false lets the item take layout params from the RecyclerView while leaving
        // the attaching to RecyclerView.
        return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false));
    }

    public void bindHolder(final GalleryViewHolder holder, final int position) {
        // The placeholder drawable shows while Glide decodes the file at this path, and the
        // ImageView is reused across recycled rows.
        Glide.with(context).load(files[position].getAbsolutePath()).placeholder(R.drawable.piclist_icon_default).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return this.files.length;
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        GalleryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.galleryitem);
        }
    }
}
