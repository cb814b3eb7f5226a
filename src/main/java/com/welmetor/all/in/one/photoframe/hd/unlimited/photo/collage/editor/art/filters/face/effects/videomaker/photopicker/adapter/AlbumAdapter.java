/*
 * Binds a list of photo albums to list rows, where each row shows the item's name, its path and a
 * thumbnail that Glide loads from the item's image file. A tap on a row reports its position to
 * the listener given through setListener. Sizes are worked out once in the constructor from the
 * screen width and applied only when a row is first inflated; recycled rows reuse the holder kept
 * in the view's tag. The context must be an Activity, because both the constructor and getView
 * cast it.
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
import android.widget.TextView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.model.PhotoItem;
import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.listener.AlbumClickListener;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<PhotoItem> {

    Context context;
    int layoutRes;
    ArrayList<PhotoItem> items = new ArrayList<>();
    AlbumClickListener listener;
    int rootHeight = 0;
    int iconSize = 0;
    int nextIconSize = 0;

    public AlbumAdapter(Context context, int resource, ArrayList<PhotoItem> items) {
        super(context, resource, items);
        this.layoutRes = resource;
        this.context = context;
        this.items = items;
        // The sizes use integer division of the screen width: on a 1080 px wide screen, rootHeight
        // is 540, iconSize is 360 and nextIconSize is 540 / 4 = 135.
        rootHeight = getDisplayMetrics((Activity) context).widthPixels / 2;
        iconSize = getDisplayMetrics((Activity) context).widthPixels / 3;
        nextIconSize = rootHeight / 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        final AlbumHolder holder;

        // A new row is inflated, its child views are looked up once, and their sizes are set here
        // only, so a recycled row keeps the sizes it was given.
        if (convertView == null) {
            Activity activity = (Activity) context;
            view = activity.getLayoutInflater().inflate(layoutRes, parent, false);
            holder = new AlbumHolder();

            holder.nameText = view.findViewById(R.id.name_album);
            holder.pathText = view.findViewById(R.id.path_album);
            holder.icon = view.findViewById(R.id.icon_album);
            holder.nextIcon = view.findViewById(R.id.iconNext);
            holder.layoutRoot = view.findViewById(R.id.layoutRoot);
            holder.layoutRoot.getLayoutParams().height = rootHeight;
            holder.icon.getLayoutParams().width = iconSize;
            holder.icon.getLayoutParams().height = iconSize;
            holder.nextIcon.getLayoutParams().width = nextIconSize;
            holder.nextIcon.getLayoutParams().height = nextIconSize;

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (AlbumHolder) view.getTag();
        }

        PhotoItem item = items.get(position);

        // Text is set on every call, because a recycled view still shows the values of the row it
        // last displayed.
        holder.nameText.setText(item.getName());
        holder.pathText.setText(item.getPath());

        // The placeholder stays visible until the file has loaded, and loading into a reused
        // ImageView replaces any earlier Glide request for that view.
        Glide.with(context).load(new File(item.getImagePath())).placeholder(R.drawable.piclist_icon_default).into(holder.icon);

        // The click handler is replaced on each bind so that the captured position matches the
        // current row. The listener is read only at tap time, so a listener set after binding
        // still receives clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAlbumClick(position);
            }
        });

        return view;

    }

    /**
     * While the listener is null, row taps are ignored.
     */
    public void setListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    static class AlbumHolder {

        TextView nameText;
        TextView pathText;
        ImageView icon;
        ImageView nextIcon;
        RelativeLayout layoutRoot;

    }

    /**
     * Fills the metrics of the activity's default display in pixels. The constructor calls this
     * twice, once for each size it derives.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

}
