package com.evvero.mediaplayer;

import android.os.AsyncTask;

/**
 * Runs the retriever's prepare() off the main thread, then tells the listener on the main thread.
 */
public class PrepareMusicRetrieverTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Called on the main thread, the same thread as onStartCommand.
	 */
	public interface MusicRetrieverPreparedListener {
		void onMusicRetrieverPrepared();
	}

	private final MusicRetriever mRetriever;

	private final MusicRetrieverPreparedListener mListener;

	public PrepareMusicRetrieverTask(MusicRetriever retriever, MusicRetrieverPreparedListener listener) {
		this.mRetriever = retriever;
		this.mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Runs on a background thread, so prepare() must not touch views.
		mRetriever.prepare();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread, and not at all if the task is cancelled.
		mListener.onMusicRetrieverPrepared();
	}
}
