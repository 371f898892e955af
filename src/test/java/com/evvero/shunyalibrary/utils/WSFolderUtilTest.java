/*
 * Checks WSFolderUtil paths against the Robolectric app's external cache and storage folders, and
 * the media-scanner broadcast it sends.
 */
package com.evvero.shunyalibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WSFolderUtilTest {

	@Test
	public void pathsLieUnderTheThumbsCacheAndTheAlbumFolder() {
		Application app = RuntimeEnvironment.getApplication();
		// The thumbnail folder is the external cache's "thumbs" folder with a trailing slash.
		String thumbs = new File(app.getExternalCacheDir(), "thumbs").getPath() + "/";
		assertEquals(thumbs, WSFolderUtil.getThumbnailFolder(app));
		// A video name maps to a thumbnail named IMG_ plus the same number, with a .jpg extension.
		assertEquals(thumbs + "IMG_1.jpg", WSFolderUtil.getThumbnailVideoPathFromVideoName("VID_1.mp4", app));

		WSFolderUtil util = new WSFolderUtil("album", app);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "null/DCIM/album/a.jpg"),
				util.getAlbumFile("a.jpg"));
		assertEquals(new File(thumbs, "b.jpg"), util.getThumbnailFile("b.jpg"));

		WSFolderUtil.sendMediaScannerBroadcast(app, "/sdcard/a.jpg");
		// Robolectric's shadow records sent broadcasts, so the first one is the scan request.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// The path is sent as a file URI in the intent's data.
		assertEquals("file:///sdcard/a.jpg", scan.getDataString());
	}
}
