/*
 * Checks DateUtils text for a past time measured against a fixed "now", and its English timestamp
 * format.
 */
package com.evvero.shunyalibrary.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	private final Calendar now = Calendar.getInstance();

	/**
	 * Builds a time the given millis before now and formats it relative to now, not the real
	 * clock.
	 */
	private String ago(long millis) {
		Calendar past = Calendar.getInstance();
		past.setTimeInMillis(now.getTimeInMillis() - millis);
		return DateUtils.getFormattedDate(past, now);
	}

	@Test
	public void formattedDateNamesTheRangeThePastDateFallsIn() {
		now.set(2024, Calendar.JUNE, 15, 12, 0, 0); // a Saturday
		int m = DateUtils.MINUTE, h = DateUtils.HOUR, d = DateUtils.DAY;
		// Under five minutes gives "Just Now"; hours at 292 are truncated, so 1h59m reads "1h".
		assertEquals("Just Now", ago(5 * m - 1));
		assertEquals("5m", ago(5 * m));
		assertEquals("59m", ago(h - 1));
		assertEquals("1h", ago(h + 59 * m));
		assertEquals("23h", ago(d - 1));
		// Exactly one day back gives the weekday name; exactly three days switches to month and
		// day.
		assertEquals("Friday", ago(d));
		assertEquals("Wednesday", ago(3 * d - 1));
		assertEquals("Jun 12", ago(3 * d));
		// 167 days back crosses into 2023 (February 2024 has 29 days), and the two-digit year is
		// added.
		assertEquals("Dec 31, '23", ago(167L * d));
		try {
			// The one-argument form compares with the current clock, so an hour ahead must throw
			// IllegalArgumentException.
			DateUtils.getFormattedDate(System.currentTimeMillis() + h);
			throw new AssertionError("a future date was accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void timeToStringFormatsInEnglish() {
		// Single-digit hour, minute and second check the zero padding.
		now.set(2024, Calendar.JUNE, 15, 9, 5, 7);
		assertEquals("Sat, 15 Jun 2024 09:05:07", DateUtils.timeToString(now.getTimeInMillis()));
	}
}
