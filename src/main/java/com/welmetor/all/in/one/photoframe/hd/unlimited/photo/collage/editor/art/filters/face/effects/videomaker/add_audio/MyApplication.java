/*
 * Keeps one process-wide instance, set in onCreate, and carries the track picked on the music list
 * to any code that later calls getSelectedTrack.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.add_audio;

import android.app.Application;

public class MyApplication extends Application {
	private static MyApplication instance;
	private MusicTrack musicTrack;
	public boolean pendingSelection = false;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void	onCreate() {
		super.onCreate();
		instance = this;
	}

	public void setSelectedTrack(MusicTrack musicTrack) {
		// Storing a pick also clears pendingSelection.
		pendingSelection = false;
		this.musicTrack = musicTrack;
	}

	public MusicTrack getSelectedTrack() {
		return musicTrack;
	}

}
