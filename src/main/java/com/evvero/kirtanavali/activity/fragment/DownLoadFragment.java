/*
 * Shows the kirtans of one saved list and plays that list when one is tapped. On each start it
 * builds the list with a KirtanListRetiver for getPlayType() and shows the titles in the same
 * order. A tap starts CurrentPlayActivity with the tapped id and the same play type.
 */
package com.evvero.kirtanavali.activity.fragment;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvero.kirtanavali.Kirtan;
import com.evvero.kirtanavali.activity.CurrentPlayActivity;
import com.evvero.kirtanavali.player.KirtanListRetiver;

import java.util.ArrayList;

/**
 * The downloaded kirtans by title; a tap plays this list from that kirtan.
 */
public class DownLoadFragment extends ListFragment {

	/**
	 * Kept in the same order as the adapter's titles, so a clicked position indexes both.
	 */
	private ArrayList<Kirtan> mList;

	public static DownLoadFragment newInstance() {
		return new DownLoadFragment();
	}

	/**
	 * The KirtanListRetiver list shown, and played on a tap.
	 */
	protected int getPlayType() {
		// Subclasses override this to show and play another list.
		return KirtanListRetiver.PLAY_TYPE_DOWNLOAD;
	}

	@Override
	public void onStart() {
		// Rebuilt on every start, so the list is read again each time the screen becomes visible;
		// prepare() runs on the main thread here.
		super.onStart();
		KirtanListRetiver retiver = new KirtanListRetiver(getActivity(), getPlayType());
		retiver.prepare();
		mList = retiver.getPlayingList();
		ArrayList<String> titles = new ArrayList<String>();
		for (Kirtan kirtan : mList) {
			titles.add(kirtan.getTitle());
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), CurrentPlayActivity.class);
		intent.putExtra("vato_id", mList.get(position).getId());
		// The play type lets the player queue this same list.
		intent.putExtra("type", getPlayType());
		startActivity(intent);
	}
}
