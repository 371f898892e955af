package com.evvero.shunyalibrary;

import android.content.Context;

/**
 * Tells which of the maker's apps is running, by its package: 1 GeekTrailer, 2 AmrutVani,
 * 3 VideoMesh, 4 Kirtanavali; 0 for any other.
 */
public class ApplicationUtil {

	public static int getTypeApp(Context context) {
		String packageName = context.getPackageName();
		// A prefix match, so packages that extend this name also return 4. This method returns
		// only 4 or 0.
		if (packageName.startsWith("com.evvero.kirtanavali")) {
			return 4;
		}
		return 0;
	}
}
