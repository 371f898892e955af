package com.evvero.mediaplayer;

/**
 * The player's side of the seek bar.
 */
public interface UserInterectionListener {

	/**
	 * Seeks to that position in milliseconds.
	 */
	void onSeekbarValueChanged(int value);

	/**
	 * Length of the playing track in milliseconds.
	 */
	int getMax();
}
