package ht.spotlig.lightsdk.ultrasonic.model;

import android.os.Parcelable;

/**
 * Read-only view of a detected beacon. Because it is Parcelable, it can travel in Intents and
 * Bundles. The date comes as separate year, month and day ints.
 */
public interface DetectedUltrasonicBeacon extends Parcelable
{
	/**
	 * The address of the detected UltrasonicBeacon.
	 * @return An address as a String
	 */
	public String getAddress();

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
	 * The model of the detected beacon.
	 * @return A model name as a String.
	 */
	public String getModel();

	/**
	 * The manufacturer of the detected beacon.
	 * @return A manufacturer name as a String.
	 */
	public String getManufacturer();

	/**
	 * The name of the detected beacon.
	 * @return A name.
	 */
	public String getName();
}
