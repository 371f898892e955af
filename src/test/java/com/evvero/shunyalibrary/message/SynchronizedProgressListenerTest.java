/*
 * Checks when the progress listener calls onProgressChanged: the anonymous subclass records each
 * call as "sent/size", and each test feeds a size and then sent amounts and compares the recorded
 * list.
 */
package com.evvero.shunyalibrary.message;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SynchronizedProgressListenerTest {

	private final List<String> reports = new ArrayList<String>();

	private final SynchronizedProgressListener listener = new SynchronizedProgressListener() {
		@Override
		public void onProgressChanged(long sent, long size) {
			reports.add(sent + "/" + size);
		}
	};

	@Test
	public void picturesReportAtCompletionOrPastTenPercent() {
		// Setting the size alone already produces the first report, "0/1000".
		listener.addToSize(1000);
		listener.addPictureToSent(50);
		listener.addPictureToSent(50); // exactly 10% is not enough
		// At 101 the total is more than 10% past the last report at 0, so it reports; 100 was not.
		listener.addPictureToSent(1);
		listener.addPictureToSent(800);
		listener.addPictureToSent(99); // completes with under 10% new
		assertEquals(Arrays.asList("0/1000", "101/1000", "901/1000", "1000/1000"), reports);
	}

	@Test
	public void videoProgressIsARunningTotal() {
		listener.addToSize(1000);
		listener.addVideoToSent(200);
		// Video amounts are running totals, not increments: 250 is only 50 past the reported 200,
		// but 400 is 200 past it.
		listener.addVideoToSent(250); // only 50 more
		listener.addVideoToSent(400);
		assertEquals(Arrays.asList("0/1000", "200/1000", "400/1000"), reports);
	}
}
