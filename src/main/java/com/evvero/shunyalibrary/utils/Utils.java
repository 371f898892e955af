package com.evvero.shunyalibrary.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class Utils {

	public static boolean hasHoneyComb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * A folder of that name in the app's external cache, or in its internal cache when no external
	 * storage is mounted.
	 */
	public static File getExternalCacheDir(Context context, String uniqueName) {
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		File dir = new File(cacheDir, uniqueName);
		dir.mkdirs();
		return dir;
	}
}
