package ht.spotlig.lightsdk.ultrasonic.model;

import android.os.Parcelable;

import java.util.Calendar;

import ht.spotlig.lightsdk.ultrasonic.internal.impl.UltrasonicFactory;

/**
 * A source of a scanned ultrasonic signal.
 */
public interface UltrasonicBeacon extends Parcelable
{
	/**
	 * Protocol version of a beacon.
	 */
	public enum BeaconVersion
	{
		/**
		 * Beacon protocol v3.
		 */
		VERSION_3,

		/**
		 * Beacon protocol v4.
		 */
		VERSION_4,

		/**
		 * Beacon protocol v5.
		 */
		VERSION_5,

		/**
		 * No version was found.
		 */
		UNDEFINED
    }

    /**
     * Status of the recording.
     */
    public enum RecordStatus
    {
        /**
         * No error.
         */
        NONE,

        /**
         * The record source is unavailable.
         */
        ULTRASONIC_HARDWARE_RECORD_SOURCE_UNAVAILABLE,

        /**
         * The record audio permission is missing in the Manifest.
         */
        ULTRASONIC_MANIFEST_MISSING_RECORD_AUDIO_PERMISSION,

        /**
         * The recording hardware is busy.
         */
        ULTRASONIC_HARDWARE_BUSY
    }

    /**
     * The id of this beacon
     *
     * @return An id as a String
     */
    public String getId();

    /**
     * Year of this beacon
     *
     * @return year
     */
    public int getYear();

    /**
     * Month of this beacon
     *
     * @return month
     */
    public int getMonth();

    /**
     * Day of this beacon
     *
     * @return day
     */
    public int getDay();

    /**
     * The name of this beacon.
     *
     * @return A name.
     */
    public String getName();

    /**
     * Which BeaconVersion this beacon belongs to
     *
     * @return version
     */
    public BeaconVersion getVersion();

    /**
     * Static helpers only; static interface methods are not inherited, so implementers cannot
     * override them. Both delegate to UltrasonicFactory.
     */
    public static interface BeaconFactory
    {
        static UltrasonicBeacon createBeacon(String id, String name, BeaconVersion version, int year, int month, int day) {
            return UltrasonicFactory.createBeacon(id, name, version, year, month, day);
        }

        static UltrasonicBeacon createBeaconToday(String id, String name, BeaconVersion version) {
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so the +1 gives 1 to 12: a call in January passes
            // month 1, not 0. Uses the device's default time zone.
            return UltrasonicFactory.createBeacon(id, name, version, cal.get(Calendar.YEAR),  cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        }
    }
}
