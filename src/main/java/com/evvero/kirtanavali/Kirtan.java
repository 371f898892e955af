/*
 * Models one kirtan track, maps it to and from a database row, and serves it to the media player
 * through MusicItem. getContentValues builds the row to write, and the Cursor constructor rebuilds
 * an object from a query row; booleans are stored as the strings true or false. getItemURI picks
 * the local file when the item is marked downloaded and that file exists, and otherwise uses the
 * stored remote URI. Equality and hashing use the URI and title, while ordering uses sequence,
 * then title.
 */
package com.evvero.kirtanavali;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.evvero.kirtanavali.db.model.Download;
import com.evvero.mediaplayer.MusicItem;

import java.io.File;

public class Kirtan implements Comparable<Kirtan>, MusicItem{

	private final static String TAG = Kirtan.class.getSimpleName();
	private String bookmarkIndi;
	private boolean bookmarked;
	private boolean downloded;
	private String title;
	private Type type;
	public long time;
	public long id;
	private String uri;
	private int sequence;

	/**
	 * The type must be non-null, because its name() is stored. _id and time are not written here,
	 * although the Cursor constructor reads them.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("bookmark_indi", getBookmarkIndi());
		cv.put("bookmarked", String.valueOf(isBookmarked()));
		cv.put("downloded", String.valueOf(isDownloded()));
		cv.put("title", getTitle());
		cv.put("Sequence", getSequence());
		cv.put("type", getType().name());
		cv.put("uri", getUri());
		return cv;
	}

	public Kirtan() {

	}

	/**
	 * Expects every named column in the cursor row. Type.valueOf throws IllegalArgumentException
	 * if the stored type text is not the name of a Type constant.
	 */
	public Kirtan(Cursor cursor) {
		bookmarkIndi = cursor.getString(cursor.getColumnIndex("bookmark_indi"));
		bookmarked = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookmarked")));
		downloded = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("downloded")));
		title = cursor.getString(cursor.getColumnIndex("title"));
		type = Type.valueOf(cursor.getString(cursor.getColumnIndex("type")));

		id = cursor.getLong(cursor.getColumnIndex("_id"));
		time = cursor.getLong(cursor.getColumnIndex("time"));
		sequence = cursor.getInt(cursor.getColumnIndex("Sequence"));
		uri = cursor.getString(cursor.getColumnIndex("uri"));
	}

	/**
	 * Boxed so that compareTo can call Integer.compareTo directly.
	 */
	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUri() {
		return this.uri;
	}

	public String getPlayableUri() {
		return this.uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getBookmarkIndi() {
		return bookmarkIndi;
	}

	public void setBookmarkIndi(String bookmarkIndi) {
		this.bookmarkIndi = bookmarkIndi;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	public boolean isDownloded() {
		return downloded;
	}

	public void setDownloded(boolean downloded) {
		this.downloded = downloded;
	}

	@Override
	public int hashCode() {
		// Adds the URI and title hashes to a fixed seed, which matches equals because it compares
		// the same two fields. Both fields must be non-null.
		int hash = 34;
		hash += getPlayableUri().hashCode();
		hash += getTitle().hashCode();
		return hash;
	}

	@Override
	public String toString() {
		return "[ Title: " + getTitle() + "]";
	}

	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj instanceof Kirtan) {
			Kirtan vato = (Kirtan) obj;

			if (getUri().equals(vato.getUri()) && getTitle().equals(vato.getTitle())) {
				isEqual = true;
			}
		}
		return isEqual;
	}

	/**
	 * Lower sequence sorts first, and equal sequences fall back to title order. For example,
	 * sequence 2 "B" comes before sequence 2 "C", and both come after sequence 1.
	 */
	@Override
	public int compareTo(Kirtan another) {
		Integer sq = getSequence();
		int compare = sq.compareTo(another.getSequence());
		if (compare == 0) {
			compare = getTitle().compareTo(another.getTitle());
		}
		return compare;
	}

	// MusicItem

	public long getItemId() {
		return getId();
	}

	public String getItemArtist() {
		return Constant.ARTIST_NAME;
	}

	@Override
	public String getItemTitle() {
		return getTitle();
	}

	@Override
	public String getItemAlbum() {
		// The album shown is the Type's toString, not ALBUM_NAME.
		return getType().toString();
	}

	@Override
	public long getItemDuration() {
		return getTime();
	}

	@Override
	public Uri getItemURI(Context context) {
		Uri result = null;

		File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		// Download.getFileName builds the local file name from the title and id, so changing
		// either one changes which file is looked up.
		File target = new File(dir, Download.getFileName(getTitle(), getId()));

		// Prefer the downloaded copy, otherwise stream from the server
		if (target.exists() && isDownloded()) {
			Log.i(TAG, "Returning file from local");
			result = Uri.fromFile(target);
			Log.v(TAG, result.toString());
		} else {
			Log.i(TAG, "Returning file from Server");
			String playableUri = getPlayableUri();
			Log.v(TAG, playableUri);
			result = Uri.parse(playableUri);
		}
		return result;
	}

	@Override
	public Bitmap getArtWork(Context context) {
		return null;
	}

}
