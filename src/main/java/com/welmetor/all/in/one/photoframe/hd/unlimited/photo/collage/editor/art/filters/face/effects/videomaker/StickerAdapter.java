/*
 * Shows an array of drawable resource ids in a RecyclerView: each row inflates sticker_item, and
 * Glide loads the id at that row's position into the row's ImageView.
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

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Context context;
    /**
     * Row positions map straight to indices of this array, so its length is the item count.
     */
    private int[] stickerIds;

    public StickerAdapter(Context context, int[] ids) {
        this.context = context;
        stickerIds = ids;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_item, viewGroup, false);
        return new StickerViewHolder(view);
    }

    public void loadSticker(StickerViewHolder holder, final int index) {
        // Glide first shows a half-size thumbnail and keeps the default icon in place until the
        // image arrives; index must lie between 0 and stickerIds.length - 1.
        Glide
                .with(context)
                .load(Integer.valueOf(stickerIds[index]))
                .thumbnail(0.5f)
                .placeholder(R.drawable.piclist_icon_default)
                .into(holder.image);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder, int i) {
        loadSticker(stickerViewHolder, i);
    }

    @Override
    public int getItemCount() {
        return stickerIds.length;
    }

    /**
     * The holder finds the image view once when the row is created, so binding a recycled row
     * skips the lookup.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public StickerViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.sticker);
        }
    }
}
