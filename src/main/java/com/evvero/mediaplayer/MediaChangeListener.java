package com.evvero.mediaplayer;

/**
 * Told by MusicService when an item starts loading and when it plays.
 */
public interface MediaChangeListener {

	/**
	 * Sent before preparing starts, while the item cannot play yet.
	 */
	void loadBegin(MusicItem musicItem);

	/**
	 * Sent once playback starts, and again whenever a listener registers while an item is ready.
	 */
	void setCurrentItem(MusicItem musicItem);

	/**
	 * Handed the way back to the player, for seeking and the track's length.
	 */
	void setUserInterectionListener(UserInterectionListener updater);
}
