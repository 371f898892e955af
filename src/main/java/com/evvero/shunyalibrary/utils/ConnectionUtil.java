package com.evvero.shunyalibrary.utils;

public class ConnectionUtil {

	/**
	 * The last path segment of a URL, a trailing "/" ignored: ".../download/Savariya/" gives
	 * "Savariya".
	 */
	public static String getLastBitFromUrl(String url) {
		// Only one trailing "/" is dropped. A string with no "/" comes back whole, because
		// lastIndexOf returns -1.
		String path = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
