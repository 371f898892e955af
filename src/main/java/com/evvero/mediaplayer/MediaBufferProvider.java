package com.evvero.mediaplayer;

import android.media.MediaPlayer;

/**
 * Supplies the listener that MusicService sets on its MediaPlayer for buffering updates.
 */
public interface MediaBufferProvider {

	/**
	 * Asked once per registration; the player keeps the listener returned.
	 */
	MediaPlayer.OnBufferingUpdateListener getUpdateListener();
}
