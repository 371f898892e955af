/*
 * Opens the player screen for one kirtan. On a fresh start it adds a PlayerFragment and starts
 * KirtanavaliPlayer with that id. On every creation it binds to the player so the fragment
 * receives buffering updates and item changes. Button presses reach the player as start commands
 * carrying an action, not through the binding, and on destroy the listeners are cleared before
 * unbinding.
 */
package com.evvero.kirtanavali.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.evvero.kirtanavali.player.KirtanavaliPlayer;
import com.evvero.mediaplayer.MediaController;
import com.evvero.mediaplayer.MusicService;

/**
 * Player screen for the kirtan given as "vato_id": on a fresh start asks KirtanavaliPlayer to play
 * it (from the list named by "type", when given) and binds to it so that PlayerFragment follows
 * what plays.
 */
public class CurrentPlayActivity extends SherlockFragmentActivity implements MediaController {

	/**
	 * Assigned in onCreate before bindService, so it is set by the time onServiceConnected runs on
	 * the main thread.
	 */
	private PlayerFragment mPlayerFragment;

	/**
	 * Null until the binding connects, and null again after a disconnect.
	 */
	private MusicService mService;

	private final ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The cast relies on KirtanavaliPlayer being a MusicService whose onBind returns its
			// LocalBinder.
			mService = ((MusicService.LocalBinder) binder).getService();
			mService.setMediaBufferProvider(mPlayerFragment);
			// Registering the listener makes the service push the current item and seek controls
			// at once if an item is already prepared, which is how a recreated screen catches up.
			mService.setMediaChangeListener(mPlayerFragment);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		long id = extras.getLong("vato_id");

		// After a rotation the FragmentManager restores the fragment and the player is not started
		// again, so the playing kirtan is not reloaded.
		if (savedInstanceState == null) {
			mPlayerFragment = PlayerFragment.newInstance(id);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, mPlayerFragment).commit();

			Intent play = new Intent(this, KirtanavaliPlayer.class);
			play.putExtra(MusicService.EXTRA_NEW_ID, id);
			// The list type is forwarded only when the caller gave one; otherwise the intent
			// carries just the id.
			if (extras.containsKey("type")) {
				play.putExtra("type", extras.getInt("type"));
			}
			startService(play);
		} else {
			mPlayerFragment = (PlayerFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
		// Binding happens on every creation, fresh or restored, because the connection belongs to
		// this activity instance.
		bindService(new Intent(this, KirtanavaliPlayer.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// The service outlives this screen, so the listeners are cleared to stop it calling a
		// destroyed fragment. mService is null here if the binding never connected.
		if (mService != null) {
			mService.setMediaChangeListener(null);
			mService.setMediaBufferProvider(null);
		}
		unbindService(mConnection);
		super.onDestroy();
	}

	/**
	 * Commands go through startService, so they reach the player whether or not the binding is
	 * connected.
	 */
	private void sendToPlayer(String action) {
		startService(new Intent(this, KirtanavaliPlayer.class).setAction(action));
	}

	@Override
	public void onClickToggelPlayBack() {
		sendToPlayer(MusicService.ACTION_TOGGLE_PLAYBACK);
	}

	@Override
	public void onClickRewind() {
		sendToPlayer(MusicService.ACTION_PREVIOUS);
	}

	@Override
	public void onClickNext() {
		sendToPlayer(MusicService.ACTION_NEXT);
	}
}
