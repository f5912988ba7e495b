package ht.spotlig.rcheck.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Dates of the older screens, from the server's timestamps (seconds since the epoch), in the
 * device's time zone.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** Date and time, e.g. 2023/11/14 22:13. */
    public static String format(long timestamp) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(timestamp * 1000L));
    }

    /** The date, e.g. 2023/11/14. */
    public static String formatDate(long timestamp) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(timestamp * 1000L));
    }

    /** The day of the timestamp, to compare with other days. */
    public static DateTime toDateTime(long timestamp) {
        return DateTime.forInstant(timestamp * 1000L, TimeZone.getDefault()).truncate(DateTime.Unit.DAY);
    }

    /** The last day of a range, as a date (the range includes it). */
    public static String formatEndDate(long timestamp) {
        return formatDate(timestamp);
    }
}
