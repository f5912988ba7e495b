package ht.spotlig.lightsdk.ultrasonic.model;

import android.os.Parcelable;

import app.state.MatchResult;

/**
 * Holds both an UltrasonicBeacon and a DetectedUltrasonicBeacon. getVersion returns a MatchResult,
 * not a BeaconVersion. Being Parcelable, implementations must write and read fields in the same
 * order.
 */
public interface ScanResult extends Parcelable
{
	/**
	 * The address of this scan result object.
	 * @return A String object representing the address.
	 */
	public String getAddress();

	/**
	 * The UltrasonicBeacon included in this scan result object.
	 * @return A UltrasonicBeacon.
	 */
	public UltrasonicBeacon getBeacon();

	/**
	 * The match result of the recognized protocol.
	 * @return A MatchResult object.
	 */
	public MatchResult getVersion();

	/**
	 * The distance between the detected UltrasonicBeacon and the scanning device.
	 * @return A distance value.
	 */
	public double getDistance();

	/**
	 * The signal power of the detected UltrasonicBeacon.
	 * @return A signal power.
	 */
	public double getSignalPower();

	/**
	 * The frequency of the signal of the detected UltrasonicBeacon.
	 * @return A frequency.
	 */
	public double getFrequency();

	/**
	 * The timestamp of this ScanResult.
	 */
	public long getTimestamp();

    /**
     * The DetectedUltrasonicBeacon included in this scan result object.
     * @return A DetectedUltrasonicBeacon.
     */
    public DetectedUltrasonicBeacon getDetectedBeacon();
}
