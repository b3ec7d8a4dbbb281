/*
 * Parses and formats date strings in two patterns using one shared SimpleDateFormat. Each method
 * sets the pattern it needs, and the GMT variants also switch the time zone for the length of the
 * call and then set it back. Parse helpers return a caller-given default or null on failure. The
 * file also works out minute differences and turns server times into display text.
 */
package com.telmelix.android.user.ui.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private static final String DEFAULT_TIME = "----/--/-- --/--/--";
    /**
     * Locale.ENGLISH keeps month abbreviations such as "Jan" the same whatever the device language
     * is. The time zone is the device default unless a GMT variant changes it for a while.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat(Pattern.DEFAULT.pattern, Locale.ENGLISH);

    public enum Pattern {
        /**
         * The server's format; DEFAULT is the display format and the one used for stored favourite
         * times.
         */
        PATTERN_SERVER("yyyy-MM-dd HH:mm:ss"),
        DEFAULT("MMM dd, yyyy HH:mm:ss");

        private String pattern;

        Pattern(String pattern) {
            this.pattern = pattern;
        }
    }

    public static long getMillis(String strTime, Pattern pattern) {
        // Returns -1 when the text cannot be parsed.
        return getMillis(strTime, pattern, -1);
    }

    public static long getMillis(String strTime, Pattern pattern, long defaultValue) {
        long time = defaultValue;

        Date date = getDate(strTime, pattern);
        if (date != null) {
            time = date.getTime();
        }

        return time;
    }

    public static Date getDate(String strTime, Pattern pattern) {
        return getDate(strTime, pattern, null);
    }

    public static Date getDate(String strTime, Pattern pattern, Date defaultValue) {
        return getDate(strTime, pattern, defaultValue, false);
    }

    public static Date getDateAsGmt(String strTime, Pattern pattern) {
        return getDate(strTime, pattern, null, true);
    }

    private static Date getDate(String strTime, Pattern pattern, Date defaultValue, boolean isGmt) {
        // The pattern is applied on every call, because any other method may have left the shared
        // formatter on a different one.
        SDF.applyPattern(pattern.pattern);

        Date date = defaultValue;
        TimeZone oldTimeZone = null;
        try {
            if (isGmt) {
                oldTimeZone = SDF.getTimeZone();
                // The zone is changed only for this parse, and the finally block restores it even
                // when parsing fails.
                SDF.setTimeZone(TimeZone.getTimeZone("GMT"));
            }

            // On a ParseException the stack trace is printed and the default value, or null, is
            // returned. DateFormat.parse may stop before the end of the text, so trailing
            // characters are ignored.
            date = SDF.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            if (oldTimeZone != null) {
                SDF.setTimeZone(oldTimeZone);
            }
        }

        return date;
    }

    public static String getMillisAsText(long timeInMillis, Pattern pattern) {
        SDF.applyPattern(pattern.pattern);

        // DateFormat.format accepts a Number and treats it as epoch milliseconds.
        String strTime = SDF.format(timeInMillis);
        return strTime;
    }

    public static String getMillisAsGmtText(long timeInMillis, Pattern pattern) {
        TimeZone oldTimeZone = SDF.getTimeZone();
        // Formats with the pattern passed in, in GMT, and then puts the earlier zone back.
        SDF.setTimeZone(TimeZone.getTimeZone("GMT"));

        String strTime = getMillisAsText(timeInMillis, pattern);

        SDF.setTimeZone(oldTimeZone);

        return strTime;
    }

    public static String getDateAsText(Date date, Pattern pattern) {
        String strTime = "";

        // A null date gives an empty string, not an error.
        if (date == null) {
            strTime = "";
        } else {
            SDF.applyPattern(pattern.pattern);

            strTime = SDF.format(date);
        }

        return strTime;
    }

    public static String getDateAsGmtText(Date date, Pattern pattern) {
        TimeZone oldTimeZone = SDF.getTimeZone();
        SDF.setTimeZone(TimeZone.getTimeZone("GMT"));

        String strTime = getDateAsText(date, pattern);

        SDF.setTimeZone(oldTimeZone);

        return strTime;
    }

    public static long getDateDiffInMinutes(String dateStart, String dateEnd) {
        // Text that cannot be parsed falls back to the current time. For example, an unreadable
        // start with an end one hour from now gives about 60.
        Date dateStarted = TimeUtils.getDate(dateStart, TimeUtils.Pattern.DEFAULT, Calendar.getInstance().getTime());
        Date dateEnded = TimeUtils.getDate(dateEnd, TimeUtils.Pattern.DEFAULT, Calendar.getInstance().getTime());

        return getDateDiffInMinutes(dateStarted, dateEnded);
    }

    public static long getDateDiffInMinutes(Date dateStarted, Date dateEnded) {
        long diff = 0;

        if (dateStarted == null) return diff;
        if (dateEnded == null) return diff;

        //milliseconds
        long different = dateEnded.getTime() - dateStarted.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        diff = elapsedDays * 60 * 24
                + elapsedHours * 60
                + elapsedMinutes
                + elapsedSeconds / 60;

        return diff;
    }

    public static String getCurrentTimeAsText() {
        // The current device time in the DEFAULT pattern, in the formatter's current time zone.
        return getCurrentTimeAsText(Pattern.DEFAULT);
    }

    public static String getCurrentTimeAsText(Pattern pattern) {
        return getMillisAsText(System.currentTimeMillis(), pattern);
    }

    /**
     * Reads a server time as GMT and prints it in the DEFAULT pattern in the device zone. Null or
     * empty input gives "", and text that cannot be parsed also gives "", because the null date
     * becomes an empty string.
     */
    public static String getTimeInFormat(String strTime) {
        String time = "";

        if (!TextUtils.isEmpty(strTime)) {
            time = getDateAsText(getDateAsGmt(strTime, Pattern.PATTERN_SERVER), Pattern.DEFAULT);
        }

        return time;
    }

}
