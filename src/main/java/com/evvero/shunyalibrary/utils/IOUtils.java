/*
 * Turns an input stream into a string, decoding it as UTF-8.
 */
package com.evvero.shunyalibrary.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtils {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String getStringFromInputStream(InputStream is) throws IOException {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		try {
			// Reads in blocks of 4096 chars and appends only the count actually read; an empty
			// stream gives an empty string.
			char[] buffer = new char[4096];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, read);
			}
		} finally {
			// Closing the reader closes the given stream too, even when a read throws.
			reader.close();
		}
		return builder.toString();
	}
}
