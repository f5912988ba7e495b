package ht.spotlig.lightsdk.ultrasonic.model;

import android.os.Parcelable;

/**
 * Read-only view of a detected beacon. Because it is Parcelable, it can travel in Intents and
 * Bundles. The date comes as separate year, month and day ints.
 */
public interface DetectedUltrasonicBeacon extends Parcelable
{
	/**
	 * The global hash of the detected UltrasonicBeacon.
	 * @return A hash as a String
	 */
	public String getHashForGlobal();

	/**
	 * The ID of the detected UltrasonicBeacon.
	 * @return An ID as a String
	 */
	public String getId();

	/**
	 * The year of the detected beacon.
	 * @return A year.
	 */
	public int getYear();

	/**
	 * The month of the detected beacon.
	 * @return A month.
	 */
	public int getMonth();

	/**
	 * The day of the detected beacon.
	 * @return A day.
	 */
	public int getDay();

	/**
	 * The client hash of the detected beacon.
	 * @return A hash as a String.
	 */
	public String getClientHash();

	/**
	 * The client pepper of the detected beacon.
	 * @return A pepper as a String.
	 */
	public String getClientPepper();

	/**
	 * The server hash of the detected beacon.
	 * @return A hash.
	 */
	public String getServerHash();
}
