/*
 * Connects app lifecycle to an ultrasonic scanning wrapper. One wrapper is built at construction.
 * On create, the wrapper's recording device mode is set from the stored preference. Two static
 * helpers translate the API's audio-source and beacon-version models into the SDK's enums, and
 * they fall back to a default value when the input is null or unmatched. Other modules reach the
 * same wrapper instance through getWrapper, so a mode change made elsewhere acts on the wrapper
 * this module configured.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import androidx.annotation.Keep;

import app.discovery.DiscoveryFactory;
import app.light.ultrasonic.UltrasonicLightWrapper;
import app.state.DeviceType;
import ht.spotlig.lib.appmodule.AppLifecycleModule;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.rcheck.api.model.AudioSource;
import ht.spotlig.rcheck.api.model.UltrasonicBeaconInfo;
import errors.LightSdkException;
import ultrasonic.BeaconListener;
import ultrasonic.UltrasonicScanner;
import sdk.LightSdkListener;

public final class LightSdkModule implements AppLifecycleModule {
	/**
	 * Contract the SDK wrapper fulfils; both scan calls report failure by throwing
	 * LightSdkException rather than through the returned status alone.
	 */
	public static interface LightSdkWrapper {
		@Keep
		public UltrasonicScanner ultrasonicService();

		public UltrasonicBeacon.RecordStatus scanForLocation(Context ctx, String placeId,
				Location gps, BeaconListener listener) throws LightSdkException;

		public UltrasonicBeacon.RecordStatus scanForBeacon(Context ctx, String placeId,
				Location gps, UltrasonicBeacon beacon,
				BeaconListener listener) throws LightSdkException;

		public boolean setMode(DeviceType type,
				boolean shouldWait);

		public DiscoveryFactory discoveryService();

		public LightSdkListener lightSdkListener();

		public void stopScan();
	}

	private final RPrefsModule prefs;
	private final LightSdkWrapper wrapper;

	protected LightSdkModule(Application app, RPrefsModule prefs) {
		this.prefs = prefs;
		this.wrapper = new UltrasonicLightWrapper(app, false, true);
	}
	
	/**
	 * Maps recorder kinds to device types: VOICEREC gives TYPE_1, CAMCORDER gives TYPE_2, MIC
	 * gives TYPE_3 and NATIVE gives TYPE_4. A null AudioSource, a null recorder or any other
	 * recorder value yields SYSTEM_DEFAULT. Package-private so NetworkResponseReceiver can apply a
	 * server-sent device.
	 */
	static DeviceType toDeviceType(AudioSource audio) {
		if (audio == null || audio.getRecorder() == null) {
			return DeviceType.SYSTEM_DEFAULT;
		}

		DeviceType type = DeviceType.SYSTEM_DEFAULT;
		switch (audio.getRecorder()) {
			case VOICEREC:
				type = DeviceType.TYPE_1;
				break;
			case CAMCORDER:
				type = DeviceType.TYPE_2;
				break;
			case MIC:
				type = DeviceType.TYPE_3;
				break;
			case NATIVE:
				type = DeviceType.TYPE_4;
				break;
			default:
				break;
		}
		return type;
	}
	
	/**
	 * Maps _3, _4 and _5 to VERSION_3, VERSION_4 and VERSION_5; a null or any other version gives
	 * UNDEFINED. The beacon argument itself must be non-null, because getVersion is called on it
	 * unchecked.
	 */
	public static UltrasonicBeacon.BeaconVersion toBeaconVersion(UltrasonicBeaconInfo beacon) {
		UltrasonicBeacon.BeaconVersion version = UltrasonicBeacon.BeaconVersion.UNDEFINED;
		if (beacon.getVersion() != null) {
			switch (beacon.getVersion()) {
				case _3:
					version = UltrasonicBeacon.BeaconVersion.VERSION_3;
					break;
				case _4:
					version = UltrasonicBeacon.BeaconVersion.VERSION_4;
					break;
				case _5:
					version = UltrasonicBeacon.BeaconVersion.VERSION_5;
					break;
				default:
					break;
			}
		}
		return version;
	}

	public LightSdkWrapper getWrapper() {
		return wrapper;
	}

	@Override
	public void create() {
		// Passes shouldWait true, whereas NetworkResponseReceiver applies server-sent devices with
		// false; the stored preference falls back to SYSTEM_DEFAULT when it is not a valid
		// DeviceType name.
		this.wrapper.setMode(this.prefs.getRecorderType(), true);
	}

	/**
	 * Start and stop need no work; the wrapper stays configured for the module's whole life.
	 */
	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
}
