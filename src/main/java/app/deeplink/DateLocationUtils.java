/*
 * Converts Unix timestamps in seconds into date4j DateTime values and formatted strings, and
 * offers map helpers: choosing a travel mode by distance, a bounding box around a location and a
 * meters-to-zoom mapping. Most formatters go through toDateTime, which uses the device time zone;
 * formatDateTimeIso fixes a +09:00 offset instead. pickTravelMode walks the TravelMode constants
 * in declaration order, so that order matters.
 */
package app.deeplink;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.maps.android.SphericalUtil;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.TimeZone;

public final class DateLocationUtils {

    /**
     * Cached once, because values() returns a new array on every call.
     */
    private static final TravelMode[] TRAVEL_MODES = TravelMode.values();

    private static final String[] SHORT_WEEKDAYS =
            new DateFormatSymbols(Locale.JAPAN).getShortWeekdays();

    private static String formatDate(long timestamp, String pattern) {
        return toDateTime(timestamp).format(pattern);
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static synchronized String formatDateTimeIso(long timestamp) {
        // Seconds are converted to milliseconds. Text between pipes is literal in date4j patterns,
        // so "+0900" is printed as written after the seconds.
        return DateTime.forInstant(timestamp * 1000L, TimeZone.getTimeZone("GMT+09:00"))
                .format("YYYY-MM-DDThh:mm:ss|+0900|");
    }

    /**
     * Takes the first mode whose distance ratio is within its limit. For 1000 m, WALK gives 12.5,
     * which is at most 20, so the result is WALK. For 5000 m, WALK gives 62.5, so it moves to CAR
     * at about 12.2, within 120. Beyond 49200 m, CAR exceeds 120 and TOOFAR is returned, since its
     * limit cannot be exceeded.
     */
    public static TravelMode pickTravelMode(LatLng a, LatLng b) {
        TravelMode desired = TRAVEL_MODES[0];
        float distRatio = distanceRatio(a, b, desired);

        // Move on to the next mode while the distance exceeds the current mode's limit
        for (int i = 0; distRatio > desired.getLimit() && i < TRAVEL_MODES.length - 1; i++) {
            desired = TRAVEL_MODES[i + 1];
            distRatio = distanceRatio(a, b, desired);
        }

        return desired;
    }

    public static float distanceRatio(LatLng a, LatLng b, TravelMode mode) {
        // Spherical distance in meters divided by the mode's scale; 820 m in CAR gives 2.
        return (float) (SphericalUtil.computeDistanceBetween(a, b) / mode.getScale());
    }

    public static synchronized String formatTime(long timestamp) {
        return toDateTime(timestamp).format("hh:mm");
    }

    public static synchronized String formatMonthDay(long timestamp) {
        // date4j prints M and D without leading zeros, so month 3, day 5 gives 3月5日.
        return formatDate(timestamp, "M月D日");
    }

    public static synchronized String formatYearMonthDayJapanese(long timestamp) {
        return formatDate(timestamp, "YYYY年M月D日");
    }

    public static DateTime toDateTime(long timestamp) {
        // Seconds become milliseconds, read in the device's default time zone.
        return DateTime.forInstant(timestamp * 1000L, TimeZone.getDefault());
    }

    public static long timeDifferenceSeconds(DateTime a, DateTime b) {
        // Returns whole days in seconds, minus a's time of day, plus b's. For a at 10:00:00 and b
        // at 09:00:00 one day later: 86400 - 36000 + 32400 = 82800. Without a date on a, only the
        // time-of-day difference counts.
        final long daysDiff = a.hasYearMonthDay() ? a.numDaysFrom(b) * 24L * 60 * 60 : 0;

        return daysDiff - secondsOfDay(a) + secondsOfDay(b);
    }

    private static int secondsOfDay(DateTime a) {
        // Missing hour, minute or second fields count as zero.
        int result = 0;

        if (a.getSecond() != null) {
            result += a.getSecond();
        }
        if (a.getMinute() != null) {
            result += 60L * a.getMinute();
        }
        if (a.getHour() != null) {
            result += 60L * 60L * a.getHour();
        }

        return result;
    }

    public static LatLngBounds boundsAround(Location location, double radius) {
        final LatLng latLng = DateLocationUtils.toLatLng(location);
        // An offset of radius times √2 at headings 225 and 45 reaches the diagonal corners, so the
        // box extends about radius meters from the center on every side.
        final LatLng southWest = SphericalUtil.computeOffset(latLng, Math.sqrt(2) * radius, 225);
        final LatLng northEast = SphericalUtil.computeOffset(latLng, Math.sqrt(2) * radius, 45);

        return LatLngBounds.builder().include(southWest).include(northEast).build();
    }

    public static synchronized String formatDateSlash(long timestamp) {
        return formatDate(timestamp, "YYYY/MM/DD");
    }

    public static synchronized String formatDateTimeSlash(long timestamp) {
        return formatDate(timestamp, "YYYY/MM/DD hh:mm:ss");
    }

    public static synchronized int getWeekday(long timestamp) {
        // date4j numbers weekdays from 1 for Sunday to 7 for Saturday.
        return toDateTime(timestamp).getWeekDay();
    }

    public static float toZoomLevel(double meters) {
        // A decreasing logarithmic mapping, so a smaller span in meters gives a larger zoom value.
        return (float) (-Math.log(meters / 7.501775971E07) / 0.6931534121);
    }

    /**
     * The scale divides the distance; the limit is the largest ratio a mode accepts. TOOFAR's
     * unbounded limit ends the search, and toString returns the label.
     */
    public enum TravelMode {

        WALK(80, 20, "walking"),
        CAR(410, 120, "driving"),
        TOOFAR(410, Float.MAX_VALUE, "driving");

        private final float scale;
        private final float limit;
        private final String label;

        TravelMode(float scale, float limit, String label) {
            this.scale = scale;
            this.limit = limit;
            this.label = label;
        }

        public float getScale() {
            return scale;
        }

        public float getLimit() {
            return limit;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
