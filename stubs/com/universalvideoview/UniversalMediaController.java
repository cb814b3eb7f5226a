package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the UniversalVideoView library's controller: a plain bar whose one play/pause
 * control drives the video view it is set on; show() makes it visible.
 */
public class UniversalMediaController extends FrameLayout {
    private UniversalVideoView videoView;
    private final TextView playPause;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playPause = new TextView(context);
        playPause.setText("Play / Pause");
        playPause.setTextColor(0xffffffff);
        playPause.setBackgroundColor(0xff1565c0);
        playPause.setPadding(24, 12, 24, 12);
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    void setMediaPlayer(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Unlike the library's controller, which hides itself again after a timeout, show() here only
     * makes the bar visible and nothing hides it.
     */
    public void show() {
        setVisibility(VISIBLE);
    }
}
