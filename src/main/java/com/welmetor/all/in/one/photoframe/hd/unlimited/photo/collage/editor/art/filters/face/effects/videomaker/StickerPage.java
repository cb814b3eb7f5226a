/*
 * Shows fifty-four sticker drawables in a three-column grid and hands the tapped one back to the
 * calling activity. A tap puts the grid position under "sticker_click", sets result code 101 and
 * finishes, so the caller must read that position against the same order as stickerIds. The back
 * button leaves without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

public class StickerPage extends AppCompatActivity {
    /**
     * The order here defines the positions that are returned; inserting an entry shifts every
     * later position by one.
     */
    int[] stickerIds = {R.drawable.stick_1, R.drawable.stick_2, R.drawable.stick_3, R.drawable.stick_4, R.drawable.stick_5, R.drawable.stick_6, R.drawable.stick_7, R.drawable.stick_8, R.drawable.stick_9, R.drawable.stick_10, R.drawable.stick_11, R.drawable.stick_12, R.drawable.stick_13, R.drawable.stick_14, R.drawable.stick_15, R.drawable.stick_16, R.drawable.stick_17, R.drawable.stick_18, R.drawable.stick_19, R.drawable.stick_20, R.drawable.stick_21, R.drawable.stick_22, R.drawable.stick_23, R.drawable.stick_24, R.drawable.stick_25, R.drawable.stick_26, R.drawable.stick_27, R.drawable.stick_28, R.drawable.stick_29, R.drawable.stick_30, R.drawable.stick_31, R.drawable.stick_32, R.drawable.stick_33, R.drawable.stick_34, R.drawable.stick_35, R.drawable.stick_36, R.drawable.stick_37, R.drawable.stick_38, R.drawable.stick_39, R.drawable.stick_40, R.drawable.stick_41, R.drawable.stick_42, R.drawable.stick_43, R.drawable.stick_44, R.drawable.stick_45, R.drawable.stick_46, R.drawable.stick_47, R.drawable.stick_48, R.drawable.stick_49, R.drawable.stick_50, R.drawable.stick_51, R.drawable.stick_52, R.drawable.stick_53, R.drawable.stick_54};
    private ImageView backButton;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.add_sticker);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StickerPage.this.onBackPressed();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.sticker_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the application context rather than this activity.
        recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), stickerIds));
        recyclerView.addOnItemTouchListener(new ClickItemTouchListener(getApplicationContext(), new ClickItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("sticker_click", position);
                // 101 is the custom result code the caller must test for before reading
                // "sticker_click".
                StickerPage.this.setResult(101, intent);
                StickerPage.this.finish();
            }
        }));
    }
}
