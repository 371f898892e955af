package com.evvero.shunyalibrary.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class Utils {

	public static boolean hasHoneyComb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * A folder of that name in the app's external cache.
	 */
	public static File getExternalCacheDir(Context context, String uniqueName) {
		// The folder is named uniqueName inside the app's external cache.
		File dir = new File(context.getExternalCacheDir(), uniqueName);
		// Its result is ignored; it returns false when the folder already exists.
		dir.mkdirs();
		return dir;
	}
}
