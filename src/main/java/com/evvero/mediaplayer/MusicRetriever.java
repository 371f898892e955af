package com.evvero.mediaplayer;

/**
 * The play queue: prepare() builds it off the main thread, then items are fetched by id and
 * stepped through from the current one.
 */
public interface MusicRetriever {

	/**
	 * getItem sets the current item, so next and previous step from the last item fetched.
	 */
	MusicItem getCurrentItem();

	/**
	 * Makes the item with that id current; null when it is not in the queue.
	 */
	MusicItem getItem(Long itemId);

	/**
	 * Id of the item after the current one, or null at the end.
	 */
	Long getNextItem();

	/**
	 * Id of the item before the current one, or null at the start.
	 */
	Long getPreviousItem();

	/**
	 * May block; MusicService runs it through PrepareMusicRetrieverTask.
	 */
	void prepare();
}
