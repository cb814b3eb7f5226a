/*
 * Backs the music ListView. It keeps the full track list, a visible copy that filter rebuilds, and
 * a set of selected rows that decides each row's play or pause icon. Tapping a row's play button
 * either swaps currentPlayer for a new looping player on that row's path or releases it, and then
 * toggles the row's selection; playingPosition and playbackActive record the last tap. The
 * activity-owned mediaPlayer is only reset here, while currentPlayer is created and released
 * inside the adapter. Every position indexes visibleTracks, so after filtering a position refers
 * to the filtered row.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.add_audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusicListAdapter extends BaseAdapter {

	private List<MusicTrack> allTracks;
	/**
	 * Starts as a copy of allTracks; filter clears and refills it, and the same object is returned
	 * to the activity.
	 */
	private List<MusicTrack> visibleTracks;
	private Context context;
	/**
	 * Holds at most one true entry, because setSelection clears it before every put.
	 */
	private SparseBooleanArray selectedPositions;
	private MediaPlayer mediaPlayer;
	private boolean playbackActive;
	private MediaPlayer currentPlayer;
	/**
	 * Row of the last tapped play button; it stays 0 until a button is tapped.
	 */
	int playingPosition = 0;

	public MusicListAdapter(List<MusicTrack> musicData,
							MediaPlayer mediaPlayer, Context context) {
		this.allTracks = musicData;
		this.context = context;
		this.mediaPlayer = mediaPlayer;
		selectedPositions = new SparseBooleanArray();
		visibleTracks = new ArrayList<MusicTrack>();
		visibleTracks.addAll(musicData);
	}

	public void toggleSelection(int position) {
		// Tapping the selected row deselects everything; tapping any other row makes it the only
		// selected row.
		setSelection(position, !selectedPositions.get(position));
	}

	public void setSelection(int position, boolean selected) {
		selectedPositions.clear();
		if (selected) {
			selectedPositions.put(position, true);
		}
		// Redraws the rows so the play and pause icons follow the new selection.
		notifyDataSetChanged();
	}

	public void stopPlayback() {
		mediaPlayer.reset();
		if (currentPlayer != null) {
			currentPlayer.release();
			currentPlayer = null;
		}

		// No redraw happens here, so the icons change at the list's next redraw.
		selectedPositions.clear();
	}

	@Override
	public int getCount() {
		return visibleTracks.size();
	}

	@Override
	public Object getItem(int i) {
		return visibleTracks.get(i);
	}


	@Override
	public long getItemId(int i) {
		// Ids are positions in the visible list, so they shift when filtering changes that list.
		return i;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder;

		// Recycles rows: a row is inflated, with its holder stored as the tag, only when no old
		// row is offered.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.ringtone_list_row, parent,
					false);
			holder = new ViewHolder();
			holder.playButton = convertView
					.findViewById(R.id.play_button);
			holder.titleView = convertView
					.findViewById(R.id.ringtone_title);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		// A selected row shows pause and any other row shows play; since at most one row is
		// selected, at most one shows pause.
		holder.playButton
				.setImageResource(selectedPositions.get(position) ? R.drawable.pause2
						: R.drawable.play2);

		// A new listener is set on every bind so that it captures this row's position.
		holder.playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ask the media player to preview the music

				if (playbackActive && position != playingPosition && currentPlayer != null) {
					// different songs. Release the current and start new
					currentPlayer.release();
					currentPlayer = null;
					Uri musicPath = Uri
							.parse(visibleTracks
									.get(position).path);
					currentPlayer = MediaPlayer.create(
							context, musicPath);
					currentPlayer.setLooping(true);
					try {
						currentPlayer.prepare();
						return;
					} catch (IllegalStateException e) {

					} catch (IOException e) {

						e.printStackTrace();
					}

					if (!selectedPositions.get(position))
						currentPlayer.start();

				} else if (currentPlayer == null) {
					// nothing is playing, start this song
					Uri musicPath = Uri
							.parse(visibleTracks
									.get(position).path);
					currentPlayer = MediaPlayer.create(
							context, musicPath);
					currentPlayer.setLooping(true);
					try {
						currentPlayer.prepare();
						return;
					} catch (IllegalStateException e) {

					} catch (IOException e) {

						e.printStackTrace();
					}

					if (!selectedPositions.get(position))
						currentPlayer.start();

				} else {
					// stop and release the current player
					currentPlayer.release();
					currentPlayer = null;
				}
				playbackActive = true;
				playingPosition = position;

				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								toggleSelection(position);
							}
						});

				if (!selectedPositions.get(position))
					visibleTracks.get(position)
							.preview(context, mediaPlayer);
				toggleSelection(position);
			}
		});

		holder.titleView.setText(visibleTracks.get(position)
				.getTitle());

		return convertView;
	}

	/**
	 * The current preview is stopped and released first. visibleTracks is then rebuilt in place and
	 * the same list object is returned, so callers holding it see later changes.
	 */
	public List<MusicTrack> filter(String name) {
		// A preview that is still playing is released before the list changes, and the row it came
		// from is toggled.
		if (currentPlayer != null) {
			if (currentPlayer.isPlaying()) {
				currentPlayer.release();
				currentPlayer = null;

				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						toggleSelection(playingPosition);
					}
				});

				if (!selectedPositions.get(playingPosition))
					visibleTracks.get(playingPosition).preview(context,
							mediaPlayer);
				toggleSelection(playingPosition);

			}
		}
		// Both sides are lower-cased, so for example "ROCK" matches a display name of "Soft
		// rock.mp3".
		name = name.toLowerCase(Locale.getDefault());
		visibleTracks.clear();
		// An empty query restores every track in its original order.
		if (name.length() == 0)
			visibleTracks.addAll(allTracks);
		else {
			for (MusicTrack data : allTracks) {
				System.out.println("ewewewewewewee         "+data);
				if (data.getDisplayName().toLowerCase(Locale.getDefault())
						.contains(name)) {
					visibleTracks.add(data);
				}
			}
		}

		notifyDataSetChanged();
		return visibleTracks;
	}

	private class ViewHolder {
		TextView titleView;
		ImageView playButton;
	}
}
