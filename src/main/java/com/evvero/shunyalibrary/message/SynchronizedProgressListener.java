package com.evvero.shunyalibrary.message;

/**
 * All methods are synchronized so concurrent uploads can add bytes without losing updates;
 * onProgressChanged runs while the lock is held.
 */
public abstract class SynchronizedProgressListener {

	private long mSent;
	private long mSize;
	private long mCounted;
	private long mLastVideoSent;

	public synchronized void addPictureToSent(long sent) {
		mSent += sent;
		mCounted += sent;
		// Reports at completion or once more than 10% of the total has built up since the last
		// report, e.g. size 1000 needs over 100 new bytes.
		if (mSent >= mSize || mSize > 0 && (float) mCounted/mSize > .1f) {
			mCounted = 0;
			onProgressChanged(mSent, mSize);
		}
	}

	public synchronized void addVideoToSent(long sent) {
		mSent += sent;
		mCounted += sent;
		// Treats sent as a running total for one video: the previous value in mLastVideoSent is
		// subtracted so only the increase counts.
		mSent -= mLastVideoSent;
		mCounted -= mLastVideoSent;
		mLastVideoSent = sent;
		if (mSent >= mSize || mSize > 0 && (float) mCounted/mSize > .1f) {
			mCounted = 0;
			onProgressChanged(mSent, mSize);
		}
	}

	public synchronized void addToSize(long size) {
		mSize += size;
		onProgressChanged(mSent, mSize);
	}

	public synchronized void reset() {
		mSent = 0;
		mSize = 0;
		mCounted = 0;
		mLastVideoSent = 0;
		onProgressChanged(mSent, mSize);
	}

	public abstract void onProgressChanged(long sent, long size);
}
