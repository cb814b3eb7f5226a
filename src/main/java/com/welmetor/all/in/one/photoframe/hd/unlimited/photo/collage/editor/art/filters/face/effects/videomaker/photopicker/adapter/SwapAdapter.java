/*
 * A RecyclerView adapter over a list of image paths that lets the user reorder, remove and tap
 * thumbnails. The constructor keeps the caller's list itself rather than a copy. Moves, swipe
 * dismissals and cancel taps therefore change that same list, which getPaths returns. A long press
 * hands the holder to the DragListener to start a drag. onItemMove and onItemDismiss then apply
 * the drag and swipe results to the list and notify the RecyclerView. A tap on a thumbnail passes
 * its current adapter position to OnItemClickListener.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener.DragListener;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener.ItemTouchAdapter;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener.ItemTouchHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

public class SwapAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {
    private Context context;

    /**
     * Returns the live list, in its current order and with removals already applied.
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    private ArrayList<String> paths;
    /**
     * Both listeners are called without null checks, so they must be non-null whenever rows can be
     * long-pressed or tapped.
     */
    private final DragListener dragListener;
    private OnItemClickListener clickListener;

    public SwapAdapter(Context context, DragListener dragListener, ArrayList<String> imageList, OnItemClickListener clickListener) {
        this.dragListener = dragListener;
        this.paths = imageList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder comes from createSwapHolder, which is why onBindViewHolder can cast to
        // SwapHolder.
        return createSwapHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSwapHolder((SwapHolder) holder, position);
    }

    public SwapHolder createSwapHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_item_edit_swap, parent, false);
        return new SwapHolder(v);
    }

    public void bindSwapHolder(final SwapHolder holder, final int position) {
        // Each path string is loaded into the thumbnail on every bind, so a recycled holder shows
        // its new row's image.
        Glide.with(context).load(paths.get(position)).into(holder.thumbnail);
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press starts dragging the item
                dragListener.onStartDrag(holder);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time,
                // because drags shift rows without rebinding them.
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, since moves and swipes shift rows without
                // rebinding them.
                SwapAdapter.this.paths.remove(holder.getAdapterPosition());
                // The full refresh rebinds every visible row after the removal.
                SwapAdapter.this.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onItemDismiss(int position) {
        // Removes the swiped path and animates only that row out. The remaining rows shift, which
        // is why the click handlers read positions at tap time.
        paths.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Collections.swap exchanges the two entries: for paths [a, b, c], onItemMove(0, 1) gives
        // [b, a, c]. Returning true accepts the move.
        Collections.swap(paths, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }


    /**
     * Holds the thumbnail and the cancel icon, the two views each row binds listeners to.
     */
    public static class SwapHolder extends RecyclerView.ViewHolder implements ItemTouchHolder {
        public ImageView thumbnail;
        public ImageView cancelView;

        public SwapHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumbnail);
            cancelView = v.findViewById(R.id.iv_cancel);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    /**
     * Receives the adapter position of the tapped thumbnail at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
