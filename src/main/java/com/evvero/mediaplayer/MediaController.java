package com.evvero.mediaplayer;

/**
 * What the player screen's buttons ask of the player.
 */
public interface MediaController {

	/**
	 * CurrentPlayActivity sends each of these to the player as a start command. There, rewind
	 * steps to the previous item rather than seeking.
	 */
	void onClickToggelPlayBack();

	void onClickRewind();

	void onClickNext();
}
