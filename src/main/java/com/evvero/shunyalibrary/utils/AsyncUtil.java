package com.evvero.shunyalibrary.utils;

import android.os.AsyncTask;

/**
 * Runs tasks in parallel where the platform allows it.
 */
public class AsyncUtil {

	public static <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool is named
		// explicitly.
		if (Utils.hasHoneyComb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}

	/**
	 * A null task is ignored.
	 */
	public static void cancel(AsyncTask<?, ?, ?> task) {
		if (task != null) {
			// true interrupts the task's thread if it is running.
			task.cancel(true);
		}
	}
}
