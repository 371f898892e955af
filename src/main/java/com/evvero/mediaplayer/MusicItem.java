package com.evvero.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One playable track.
 */
public interface MusicItem {

	/**
	 * The key the retriever looks items up by. MusicService compares it to tell whether the same
	 * item was asked for again.
	 */
	long getItemId();

	String getItemArtist();

	String getItemTitle();

	String getItemAlbum();

	long getItemDuration();

	/**
	 * Where the track is played from.
	 */
	Uri getItemURI(Context context);

	Bitmap getArtWork(Context context);
}
