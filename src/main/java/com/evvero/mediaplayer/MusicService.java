package com.evvero.mediaplayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the retriever's queue on one MediaPlayer. A start with the extra "new_id" plays that id,
 * once the retriever is prepared; the actions toggle, pause and skip. Screens bind to it to follow
 * what plays and to seek.
 */
public abstract class MusicService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		PrepareMusicRetrieverTask.MusicRetrieverPreparedListener {

	private static final String TAG = MusicService.class.getSimpleName();

	public static final String ACTION_TOGGLE_PLAYBACK = "com.evvero.mediaplayer.action.TOGGLE_PLAYBACK";
	public static final String ACTION_PAUSE = "com.evvero.mediaplayer.action.PAUSE";
	public static final String ACTION_NEXT = "com.evvero.mediaplayer.action.NEXT";
	public static final String ACTION_PREVIOUS = "com.evvero.mediaplayer.action.PREVIOUS";

	public static final String EXTRA_NEW_ID = "new_id";

	private MediaPlayer mPlayer;

	private MusicRetriever mRetriever;

	/**
	 * False until the task reports. New ids wait in mPendingId meanwhile.
	 */
	private boolean mRetrieverPrepared;

	/**
	 * The id asked for while the retriever was being prepared.
	 */
	private Long mPendingId;

	/**
	 * The item loaded in the player; mPrepared tells whether it is ready to play.
	 */
	private MusicItem mPlayingItem;

	private boolean mPrepared;

	/**
	 * Whether setUpAsForeground has run, so that later items only update the notification.
	 */
	private boolean mForeground;

	private MediaChangeListener mListener;

	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	/**
	 * Handed to screens. Seeks and length reads are ignored while no item is prepared, because the
	 * player has no duration then.
	 */
	private final UserInterectionListener mUserInterection = new UserInterectionListener() {

		@Override
		public void onSeekbarValueChanged(int value) {
			seekTo(value);
		}

		@Override
		public int getMax() {
			return mPrepared ? mPlayer.getDuration() : 0;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// One player for the service's whole life: reset between items and released in onDestroy.
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new id takes precedence over any action in the same intent.
		if (hasNewId(intent)) {
			// Comes before reading the id because it may swap the retriever and clear
			// mRetrieverPrepared, so the id waits for the new queue.
			prepareIfRequire(intent);
			long id = intent.getExtras().getLong(EXTRA_NEW_ID);
			if (mRetrieverPrepared) {
				playItem(id);
			} else {
				// A later request while preparing replaces this one, so only the last id asked for
				// is played.
				mPendingId = id;
			}
		} else if (intent != null) {
			String action = intent.getAction();
			if (ACTION_TOGGLE_PLAYBACK.equals(action)) {
				togglePlayback();
			} else if (ACTION_PAUSE.equals(action)) {
				pause();
			} else if (ACTION_NEXT.equals(action)) {
				// Both return null at the ends, and playItem ignores null, so at the first or last
				// item the button does nothing.
				playItem(mRetriever.getNextItem());
			} else if (ACTION_PREVIOUS.equals(action)) {
				playItem(mRetriever.getPreviousItem());
			}
		}
		// If the system kills the service, it is not restarted without a pending intent, and the
		// queue is not rebuilt.
		return START_NOT_STICKY;
	}

	public boolean hasNewId(Intent intent) {
		return intent != null && intent.getExtras() != null && intent.getExtras().containsKey(EXTRA_NEW_ID);
	}

	/**
	 * Sets up a new retriever, and prepares it with a PrepareMusicRetrieverTask, when the request
	 * needs another queue.
	 */
	public abstract void prepareIfRequire(Intent intent);

	public abstract void setUpAsForeground(String text);

	public abstract void updateNotification(String text);

	public MusicRetriever getmRetriever() {
		return mRetriever;
	}

	/**
	 * The new retriever counts as unprepared until onMusicRetrieverPrepared.
	 */
	public void setmRetriever(MusicRetriever retriever) {
		this.mRetriever = retriever;
		// Requests made after this wait for the new queue instead of using the old one.
		this.mRetrieverPrepared = false;
	}

	@Override
	public void onMusicRetrieverPrepared() {
		mRetrieverPrepared = true;
		if (mPendingId != null) {
			// Cleared before playing so the id is never played twice.
			Long id = mPendingId;
			mPendingId = null;
			playItem(id);
		}
	}

	/**
	 * Registers the screen that follows the player; it is told at once what plays now.
	 */
	public void setMediaChangeListener(MediaChangeListener listener) {
		mListener = listener;
		// Only once prepared. During loading, the listener hears of the item through loadBegin and
		// later through onPrepared.
		if (mListener != null && mPrepared) {
			mListener.setUserInterectionListener(mUserInterection);
			mListener.setCurrentItem(mPlayingItem);
		}
	}

	public void setMediaBufferProvider(MediaBufferProvider provider) {
		// A null provider clears the listener, so the player stops holding the old screen.
		mPlayer.setOnBufferingUpdateListener(provider == null ? null : provider.getUpdateListener());
	}

	/**
	 * Loads the item with that id from the retriever; the one already loaded goes on as it is.
	 */
	private void playItem(Long id) {
		if (id == null) {
			return;
		}
		MusicItem item = mRetriever.getItem(id);
		if (item == null) {
			Log.w(TAG, "No item with id " + id);
			return;
		}
		// The same id does not restart the track; the listener is just told again.
		if (mPlayingItem != null && mPlayingItem.getItemId() == item.getItemId()) {
			setMediaChangeListener(mListener);
			return;
		}
		mPlayingItem = item;
		// Cleared before reset so toggle, seek and getMax leave the player alone until onPrepared.
		mPrepared = false;
		// A used MediaPlayer must be reset before it takes a new data source.
		mPlayer.reset();
		try {
			mPlayer.setDataSource(getApplicationContext(), item.getItemURI(getApplicationContext()));
		} catch (IOException e) {
			Log.e(TAG, "Can't play " + item.getItemTitle(), e);
			// Cleared so that a retry with the same id loads again instead of being treated as
			// already playing.
			mPlayingItem = null;
			return;
		}
		if (mListener != null) {
			mListener.loadBegin(item);
		}
		// Asynchronous so a network stream does not block the main thread; onPrepared continues
		// from here.
		mPlayer.prepareAsync();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		mp.start();
		// The first item puts the service in the foreground; later items only update the
		// notification.
		if (mForeground) {
			updateNotification(mPlayingItem.getItemTitle());
		} else {
			setUpAsForeground(mPlayingItem.getItemTitle());
			mForeground = true;
		}
		setMediaChangeListener(mListener);
	}

	/**
	 * Plays the next item; at the end of the queue playback stops.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Cleared first, so the next item is always loaded even when its id is the same.
		mPlayingItem = null;
		mPrepared = false;
		Long next = mRetriever.getNextItem();
		if (next != null) {
			playItem(next);
		} else {
			// At the end of the queue: leave the foreground and stop. Screens still bound keep the
			// service alive until they unbind.
			mPlayer.reset();
			stopForeground(true);
			mForeground = false;
			stopSelf();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "MediaPlayer error " + what + ", " + extra);
		// Returning true marks the error handled, so onCompletion does not follow and the queue
		// does not advance.
		mPlayingItem = null;
		mPrepared = false;
		mp.reset();
		return true;
	}

	private void togglePlayback() {
		// Ignored while an item is loading or after an error.
		if (mPrepared) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.start();
			}
		}
	}

	private void pause() {
		if (mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	private void seekTo(int position) {
		if (mPrepared) {
			mPlayer.seekTo(position);
		}
	}

	@Override
	public void onDestroy() {
		// The native player is freed; it must not be used after this.
		mPlayer.release();
		stopForeground(true);
		super.onDestroy();
	}
}
