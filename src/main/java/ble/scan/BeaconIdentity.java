package ble.scan;

import java.util.UUID;

/**
 * Beacon identity information model
 */
public interface BeaconIdentity {
    /**
     * Get UUID
     *
     * @return UUID of target
     */
    UUID getUuid();

    /**
     * Get RSSI
     *
     * @return RSSI of target
     */
    int getRssi();

    /**
     * Get beacon major value
     *
     * @return Major value of target
     */
    int getMajor();

    /**
     * Get beacon minor value
     *
     * @return Minor value of target
     */
    int getMinor();

    /**
     * Get beacon distance
     *
     * @return Distance of target
     */
    float getDistance();
}
