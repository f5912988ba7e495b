/*
 * Adapts a ClientSession, built once with listener, discovery and ultrasonic scanner features, to
 * the LightSdkWrapper interface. Scans first read the beacon record state and only start when it
 * is NONE. Every read and scan uses the mode in currentMode, which setMode changes under its own
 * rules. The feature accessors fetch from the session on each call.
 */
package app.light.ultrasonic;

import android.content.Context;
import android.location.Location;

import app.discovery.DiscoveryFactory;
import app.state.DeviceType;

import clientsession.ClientSession;

import errors.LightSdkException;

import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule;

import sdk.LightSdkListener;

import ultrasonic.BeaconListener;
import ultrasonic.UltrasonicScanner;

public class UltrasonicLightWrapper implements LightSdkModule.LightSdkWrapper{
    private final ClientSession client;
    public DeviceType currentMode = DeviceType.SYSTEM_DEFAULT;

    /**
     * The scanner options come from disableLowPriorityPermissions. A LightSdkException during
     * building is rethrown unchecked, so construction either yields a session or fails.
     */
    public UltrasonicLightWrapper(Context context, boolean debug, boolean disableLowPriorityPermissions) {
        try {
            client = ClientSession.ClientSessionBuilder.create(context)
                    .getFeature(LightSdkListener.FACTORY)
                    .getFeature(DiscoveryFactory.FACTORY)
                            .configureFeature(UltrasonicScanner.FACTORY, UltrasonicScanner.ScannerOptions.fromFlag(disableLowPriorityPermissions))
                    .setDebug(debug)
                    .build();
        } catch (LightSdkException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public UltrasonicScanner ultrasonicService() {
        return client.getFeature(UltrasonicScanner.FACTORY);
    }

    @Override
    public UltrasonicBeacon.RecordStatus scanForLocation(Context context, String placeId, Location locationToUseForDistanceTopSort, BeaconListener callback) throws LightSdkException {
        UltrasonicBeacon.RecordStatus res = ultrasonicService().readBeaconState(context, currentMode);
        // The status is returned whether or not a scan started, so a result other than NONE tells
        // the caller no new scan was begun.
        if (res == UltrasonicBeacon.RecordStatus.NONE) {
            ultrasonicService().startLocationScan(placeId, currentMode, locationToUseForDistanceTopSort, callback);
        }
        return res;
    }

    @Override
    public UltrasonicBeacon.RecordStatus scanForBeacon(Context context, String placeId, Location locationToUseForDistanceTopSort, UltrasonicBeacon beacon, BeaconListener callback) throws LightSdkException {
        UltrasonicBeacon.RecordStatus res = ultrasonicService().readBeaconState(context, currentMode);
        if (res == UltrasonicBeacon.RecordStatus.NONE) {
            ultrasonicService().startBeaconScan(placeId, currentMode, beacon, locationToUseForDistanceTopSort, callback);
        }
        return res;
    }


    /**
     * Example: with current mode X, a SYSTEM_DEFAULT request and no refresh, the result is false
     * and X stays. If the current mode is SYSTEM_DEFAULT or null, or refresh is true, the request
     * always replaces the mode and true is returned.
     */
    @Override
    public boolean setMode(DeviceType mode, boolean refresh) {
        // keeps an explicit mode unless forced or a different explicit mode is requested
        if (!refresh && currentMode != null && currentMode != DeviceType.SYSTEM_DEFAULT
                && (currentMode == mode || mode == DeviceType.SYSTEM_DEFAULT)) {
            return false;
        }
        currentMode = mode;
        return true;
    }

    @Override
    public DiscoveryFactory discoveryService() {
        return client.getFeature(DiscoveryFactory.FACTORY);
    }

    @Override
    public LightSdkListener lightSdkListener() {
        return client.getFeature(LightSdkListener.FACTORY);
    }

    @Override
    public void stopScan() {
        ultrasonicService().stop();
    }
}
