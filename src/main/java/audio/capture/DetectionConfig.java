/*
 * Immutable set of beacon detection parameters. The private constructor leaves create as the only
 * way to build one, and create turns a beacon version into a bit count. UltrasonicDetector hands
 * the fields to the recorder when detection starts and passes extras to the detection callback.
 */
package audio.capture;

import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;

public final class DetectionConfig {
    public final String beaconId;
    public final String key;
    /**
     * Set by create from the beacon version: 4, 8 or 16, or 0 for any other version.
     */
    public final int versionBits;
    public final int firstSlot;
    public final int lastSlot;
    public final int threshold;
    public final boolean useFilter;
    /**
     * Package-private because it goes to the detection callback, not to the recorder.
     */
    final NativeSignalApi extras;

    private DetectionConfig(String beaconId,
                            String key,
                            int versionBits,
                            int firstSlot,
                            int lastSlot,
                            int threshold,
                            boolean useFilter,
                            NativeSignalApi extras) {
        this.beaconId = beaconId;
        this.key = key;
        this.versionBits = versionBits;
        this.firstSlot = firstSlot;
        this.lastSlot = lastSlot;
        this.threshold = threshold;
        this.useFilter = useFilter;
        this.extras = extras;
    }

    public static DetectionConfig create(UltrasonicBeacon.BeaconVersion version,
                                         String beaconId,
                                         String key,
                                         int firstSlot,
                                         int lastSlot,
                                         int threshold,
                                         boolean useFilter,
                                         NativeSignalApi lightsdk) {
        final int versionBits;
        // For example, VERSION_4 gives 8. Any enum constant not listed falls to 0, while a null
        // version throws NullPointerException at the switch.
        switch (version) {
            case VERSION_3:
                versionBits = 4;
                break;
            case VERSION_4:
                versionBits = 8;
                break;
            case VERSION_5:
                versionBits = 16;
                break;
            default:
                versionBits = 0;
                break;
        }
        // The lightsdk argument is stored as extras.
        return new DetectionConfig(
                beaconId,
                key,
                versionBits,
                firstSlot,
                lastSlot,
                threshold,
                useFilter, lightsdk);
    }
}
