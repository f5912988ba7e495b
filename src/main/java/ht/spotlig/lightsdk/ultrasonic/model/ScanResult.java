package ht.spotlig.lightsdk.ultrasonic.model;

import android.os.Parcelable;

import app.state.MatchResult;

/**
 * Holds both an UltrasonicBeacon and a DetectedUltrasonicBeacon. getStatus returns a MatchResult,
 * not a BeaconVersion. Being Parcelable, implementations must write and read fields in the same
 * order.
 */
public interface ScanResult extends Parcelable
{
	/**
	 * The recorder's filtered data for this scan, Base64-encoded.
	 * @return A String object representing the recording data.
	 */
	public String getRecordingData();

	/**
	 * The UltrasonicBeacon included in this scan result object.
	 * @return A UltrasonicBeacon.
	 */
	public UltrasonicBeacon getBeacon();

	/**
	 * The match result of the recognized protocol.
	 * @return A MatchResult object.
	 */
	public MatchResult getStatus();

	/**
	 * The latitude of the scanning device.
	 * @return A latitude.
	 */
	public double getLatitude();

	/**
	 * The accuracy of the scanning device's location.
	 * @return An accuracy.
	 */
	public double getAccuracy();

	/**
	 * The longitude of the scanning device.
	 * @return A longitude.
	 */
	public double getLongitude();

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
