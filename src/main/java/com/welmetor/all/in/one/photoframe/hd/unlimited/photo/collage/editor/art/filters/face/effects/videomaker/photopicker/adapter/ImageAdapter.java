/*
 * Binds photo items to square grid cells, each one third of the screen width on a side, and loads
 * each thumbnail with Glide from the item's image path string. A tap hands the PhotoItem itself,
 * not its position, to the listener set through setListener. Cells are sized only when first
 * inflated, and recycled cells reuse the holder stored in the view's tag. The context must be an
 * Activity, because it is cast in both the constructor and getView.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.model.PhotoItem;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener.ImageClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<PhotoItem> {

    Context context;
    int layoutRes;
    ArrayList<PhotoItem> items = new ArrayList<>();
    ImageClickListener listener;
    int itemSize = 0;

    public ImageAdapter(Context context, int resource, ArrayList<PhotoItem> items) {
        super(context, resource, items);
        this.layoutRes = resource;
        this.context = context;
        this.items = items;
        // The cell side uses integer division: a 1080 px wide screen gives 360 px, and a 1081 px
        // screen also gives 360 px.
        itemSize = getDisplayMetrics((Activity) context).widthPixels / 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        final ImageHolder holder;

        // The root, image and click overlay are all given the same square size, and only at
        // inflation, so recycled cells keep it.
        if (convertView == null) {
            Activity activity = (Activity) context;
            view = activity.getLayoutInflater().inflate(layoutRes, parent, false);
            holder = new ImageHolder();

            holder.imageView = view.findViewById(R.id.imageItem);
            holder.clickView = view.findViewById(R.id.click);
            holder.layoutRoot = view.findViewById(R.id.layoutRoot);
            holder.layoutRoot.getLayoutParams().height = itemSize;
            holder.imageView.getLayoutParams().width = itemSize;
            holder.imageView.getLayoutParams().height = itemSize;
            holder.clickView.getLayoutParams().width = itemSize;
            holder.clickView.getLayoutParams().height = itemSize;

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ImageHolder) view.getTag();
        }

        // The item is final so the click handler can capture the object bound to this cell.
        final PhotoItem item = items.get(position);

        // The placeholder shows until the image loads, and a new load into a recycled ImageView
        // replaces the earlier request for it.
        Glide.with(context).load(item.getImagePath()).placeholder(R.drawable.piclist_icon_default).into(holder.imageView);

        // The handler is replaced on each bind so that a recycled cell reports its current item.
        // The listener is read when the cell is tapped, and a null listener makes the tap a no-op.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onImageClick(item);
            }
        });

        return view;

    }

    /**
     * Caches the cell's views so recycled cells skip the lookups.
     */
    static class ImageHolder {

        ImageView imageView;
        ImageView clickView;
        RelativeLayout layoutRoot;

    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the pixel metrics of the activity's default display.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

}
