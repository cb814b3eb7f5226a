/*
 * Plain holder for one media-store audio row, which the music list screen fills field by field and
 * reads back through the getters.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.add_audio;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicTrack {
	public long id;
	public String title;
	public String path;
	public String displayName;

	/**
	 * Length in milliseconds, taken from the media store's DURATION column.
	 */
	public long duration;



	/**
	 * @return Title of track;
	 */
	public String getTitle() {
		return title;
	}

	public String getDisplayName(){
		return displayName;
	}


	/**
	 * Preview hook; does nothing.
	 */
	public void preview(Context context, MediaPlayer mediaPlayer) {

	}
}
