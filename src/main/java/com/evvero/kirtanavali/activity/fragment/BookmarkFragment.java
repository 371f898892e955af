package com.evvero.kirtanavali.activity.fragment;

import com.evvero.kirtanavali.player.KirtanListRetiver;

/**
 * The bookmarked kirtans by title; a tap plays this list from that kirtan.
 */
public class BookmarkFragment extends DownLoadFragment {

	public static BookmarkFragment newInstance() {
		return new BookmarkFragment();
	}

	/**
	 * Only the list differs. Listing and playing are inherited, so a tap plays the bookmark list.
	 */
	@Override
	protected int getPlayType() {
		return KirtanListRetiver.PLAY_TYPE_BOOKMARK;
	}
}
