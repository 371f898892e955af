/*
 * Builds and creates the storage folders for one album: a DCIM album folder under external storage
 * and a thumbnails folder in the external cache. Static helpers derive thumbnail paths, rename
 * paths and ask the media scanner to index a file. Paths are made by plain string concatenation,
 * so each folder string ends with "/" and file names are appended directly.
 */
package com.evvero.shunyalibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.evvero.shunyalibrary.ApplicationUtil;

import java.io.File;

public class WSFolderUtil {

	private final String BASE_FOLDER;

	private final String THUMBS_FOLDER;

	private final String album_title;

	public WSFolderUtil(String album_title,Context context) {
		this.album_title = album_title+"/";
		String folderApp = null;
		// Only app types 2 and 3 set a folder name. For other types folderApp stays null, and
		// concatenation produces "/null/DCIM/".
		switch (ApplicationUtil.getTypeApp(context)) {
			case 2:
			case 3:
				folderApp="VideoMesh";
				break;

			default:
				break;
		}

		BASE_FOLDER = "/"+ folderApp +"/DCIM/";

		THUMBS_FOLDER = Utils.getExternalCacheDir(context, "thumbs").getPath() + "/" ;

		// mSDRoot is set by an instance field initializer, which runs before the constructor body,
		// so it already has its value here even though it is declared below.
		new File(mSDRoot, BASE_FOLDER).mkdirs();

		new File(THUMBS_FOLDER).mkdirs();
	}

	public static String getThumbnailFolder(Context context) {
		return Utils.getExternalCacheDir(context, "thumbs").getPath() + "/" ;
	}

	private final File mSDRoot = Environment.getExternalStorageDirectory();

	public static final String IMG = "IMG_";
	public static final String VID = "VID_";

	public File getAlbumFolder() {
		// For example, album "Trip" resolves to the root plus "/VideoMesh/DCIM/Trip/". mkdirs runs
		// on every call, while getAlbumFile creates nothing.
		File folder = new File(mSDRoot, buildPath(BASE_FOLDER, album_title));
		folder.mkdirs();
		return folder;
	}

	public File getAlbumFile(String fileName) {
		return new File(mSDRoot, buildPath(BASE_FOLDER, album_title, fileName));
	}

	public String getAlbumFolderPath() {
		return getAlbumFolder().getPath();
	}

	public File getThumbnailFolder() {
		return new File(THUMBS_FOLDER);
	}

	public File getThumbnailFile(String fileName) {
		return new File(THUMBS_FOLDER, fileName);
	}

	public String getThumbnailFolderPath() {
		return getThumbnailFolder().getPath();
	}

	public static void sendMediaScannerBroadcast(Context context, String filePath) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + filePath)));
	}

	public static String changeEventName(String path, String currentName, String newName) {
		// A null or empty path returns null; every occurrence of currentName is replaced, not just
		// the first.
		return TextUtils.isEmpty(path) ? null : path.replace(currentName, newName);
	}

	public static String getThumbnailVideoPathFromVideoName(String nameVideo, Context context) {
		String nameThumbnail = nameVideo;
		// "VID_123.mp4" becomes "IMG_123.mp4", then "IMG_123.jpg" inside the thumbnail folder.
		nameThumbnail = nameThumbnail.replaceFirst(VID, IMG);
		// Replace the 4-character video extension with ".jpg"
		nameThumbnail = nameThumbnail.substring(0,nameThumbnail.length()-4) + ".jpg";

		return getThumbnailFolder(context) + nameThumbnail;
	}

	public String buildPath(String... args) {
		final StringBuilder builder = new StringBuilder();
		for (String s : args) {
			builder.append(s);
		}
		return builder.toString();
	}

}
