/*
 * Turns a past timestamp into a short relative label: under five minutes "Just Now", then whole
 * minutes, then whole hours, then a weekday name under three days, and otherwise a month-day date
 * that adds the year when it differs. The long overload builds both calendars and passes them to
 * the Calendar overload, which picks the bucket from the millisecond difference. The day constants
 * match Calendar.DAY_OF_WEEK values, so getDay can read them straight from a Calendar.
 */
package com.evvero.shunyalibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper for date formatting
 */
public class DateUtils {

    /**
     * Five minutes in milliseconds (300000); THREEDAY equals 3 * DAY.
     */
    private static final int FIVEM = 5 * 60 * 1000;
    private static final int THREEDAY = 259200000;

    public final static int SECOND = 1000;
    public final static int MINUTE = 60 * SECOND;
    public final static int HOUR = 60 * MINUTE;
    public final static int DAY = 24 * HOUR;
    public final static int WEEK = 7 * DAY;

    public final static int SUNDAY = 1;
    public final static int MONDAY = 2;
    public final static int TUESDAY = 3;
    public final static int WEDNESDAY = 4;
    public final static int THURSDAY = 5;
    public final static int FRIDAY = 6;
    public final static int SATURDAY = 7;


    /**
     * Get the formatted date
     * @param pastDate
     * @return
     */
    public static String getFormattedDate(long pastDate){

        Calendar pastTime = Calendar.getInstance();
        pastTime.setTimeInMillis(pastDate);
        pastTime.setTimeZone(TimeZone.getDefault());

        Calendar curTime = Calendar.getInstance();

        return getFormattedDate(pastTime, curTime);
    }

    public static String getFormattedDate(Calendar pastDate, Calendar curDate){

        long curMillis = curDate.getTimeInMillis();
        long pastMillis = pastDate.getTimeInMillis();

        long diff = curMillis - pastMillis;
        String s;

        // A timestamp later than curDate throws instead of producing a label.
        if(diff < 0){
            throw new IllegalArgumentException("Date must be from past");
        }
        else if(isBetween(diff, 0, FIVEM )){
            s = "Just Now";
        }
        else if(isBetween(diff, FIVEM, HOUR)){
            // Integer division truncates, so 7.5 minutes gives "7m". Because the ranges are
            // half-open, exactly five minutes lands here as "5m".
            s = diff/MINUTE + "m";
        }
        else if(isBetween(diff, HOUR, DAY)){
            s = diff/HOUR + "h";
        }
        else if(isBetween(diff, DAY, THREEDAY)){
            // Under three days diff/WEEK is always 0, so the label is the past date's own weekday,
            // e.g. DAY_OF_WEEK 3 gives "Tuesday".
            long day = pastDate.get(Calendar.DAY_OF_WEEK) - diff/WEEK;
            s = getDay((int) day);
        }
        else{
            SimpleDateFormat format;
            if(curDate.get(Calendar.YEAR) == pastDate.get(Calendar.YEAR)){
                format = new SimpleDateFormat("MMM d");
            }
            else {format = new SimpleDateFormat("MMM d, ''yy");}
            s = format.format(pastDate.getTime());
        }

        return s;
    }

    public static boolean isBetween(long x, long lower, long upper) {
        return lower <= x && x < upper;
    }

    public static String getDay(int day) {
        switch (day){
            case SUNDAY: return "Sunday";
            case MONDAY: return "Monday";
            case TUESDAY: return "Tuesday";
            case WEDNESDAY: return "Wednesday";
            case THURSDAY: return "Thursday";
            case FRIDAY: return "Friday";
            case SATURDAY: return "Saturday";
        }
        // Any value outside 1..7 falls through to "No Day".
        return "No Day";
    }

    public static String timeToString(long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.ENGLISH);
        // The long is taken as epoch milliseconds, and Locale.ENGLISH keeps day and month names in
        // English whatever the device locale.
        return dateFormat.format(time);
    }

}
