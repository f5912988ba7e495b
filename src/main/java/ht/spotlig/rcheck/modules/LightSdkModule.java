/*
 * Holds one process-wide module that creates an ultrasonic SDK wrapper and maps app-level enums
 * onto SDK enums. The host must call onCreate before init, because init uses the wrapper that
 * onCreate builds. Callers of getUltrasonicWrapper get null until onCreate has run. The two
 * converters keep no state and fall back to a default SDK value when the input has no usable
 * value.
 */
package ht.spotlig.rcheck.modules;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Keep;

import ht.spotlig.lib.module.AppModule;
import ht.spotlig.lightsdk.discovery.geofence.GeofenceDiscovery;
import ht.spotlig.lightsdk.discovery.ibeacon.IBeaconDiscovery;
import ht.spotlig.lightsdk.exception.LightSdkException;
import ht.spotlig.lightsdk.ultrasonic.UltrasonicListener;
import ht.spotlig.lightsdk.ultrasonic.UltrasonicService;
import ht.spotlig.lightsdk.ultrasonic.model.AudioType;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.rcheck.api.model.AudioSource;
import ht.spotlig.rcheck.api.model.UltrasonicBeaconInfo;
import ht.spotlig.rcheck.internal.wrapper.LightSdkWrapperImpl;

public final class LightSdkModule implements AppModule {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static final LightSdkModule instance = new LightSdkModule();
    private LightSdkWrapper ultrasonicWrapper;

    private LightSdkModule() {
    }

    public static LightSdkModule getInstance() {
        return instance;
    }

    public static LightSdkWrapper getUltrasonicWrapper() {
        return instance.ultrasonicWrapper;
    }

    /**
     * beaconInfo itself must be non-null. A null version, or any version other than _3, _4 and _5,
     * falls out of the switch to UNDEFINED.
     */
    public static UltrasonicBeacon.Version toUltrasonicBeaconVersion(UltrasonicBeaconInfo beaconInfo) {
        if (beaconInfo.getVersion() != null) {
            switch (beaconInfo.getVersion()) {
                case _3:
                    return UltrasonicBeacon.Version.VERSION_3;
                case _4:
                    return UltrasonicBeacon.Version.VERSION_4;
                case _5:
                    return UltrasonicBeacon.Version.VERSION_5;
            }
        }
        return UltrasonicBeacon.Version.UNDEFINED;
    }

    /**
     * A null source, a null type or an unmapped type gives SYSTEM_DEFAULT. For example, a source
     * of type MIC gives TYPE_3.
     */
    static AudioType toLightSdkAudioType(AudioSource audioSource) {
        if (audioSource != null && audioSource.getType() != null) {
            switch (audioSource.getType()) {
                case MIC:
                    return AudioType.TYPE_3;
                case NATIVE:
                    return AudioType.TYPE_4;
                case CAMCORDER:
                    return AudioType.TYPE_2;
                case VOICEREC:
                    return AudioType.TYPE_1;
            }
        }
        return AudioType.SYSTEM_DEFAULT;
    }

    @Override
    public void onCreate(Application application, Bundle extras) {
        // A second onCreate replaces the wrapper, and later getUltrasonicWrapper calls see only
        // the new one.
        ultrasonicWrapper = new LightSdkWrapperImpl(application, false, true);
    }

    @Override
    public void init(Application application) {
        // Enables the audio source chosen by AudioConfig. The boolean result of
        // setAudioSourceEnabled is ignored.
        ultrasonicWrapper.setAudioSourceEnabled(AudioConfig.getAudioType(), true);
    }

    /**
     * attach, detach and destroy do nothing, so the wrapper is never released by this module.
     */
    @Override
    public void attach(Context context, boolean rebind) {
    }

    @Override
    public void detach(Context context) {
    }

    @Override
    public void destroy(Application application) {
    }

    public interface LightSdkWrapper {
        void start();

        @Keep
        UltrasonicService ultrasonicService();

        IBeaconDiscovery getIbeaconDiscovery();

        GeofenceDiscovery getGeofenceDiscovery();

        boolean setAudioSourceEnabled(AudioType audioType, boolean enabled);

        UltrasonicBeacon.Result sendUltrasonicBeacon(Context context, String payload, Location location, UltrasonicListener listener)
                throws LightSdkException;

        UltrasonicBeacon.Result sendUltrasonicBeaconWithInfo(Context context, String payload, Location location, UltrasonicBeacon beacon, UltrasonicListener listener)
                throws LightSdkException;
    }
}
