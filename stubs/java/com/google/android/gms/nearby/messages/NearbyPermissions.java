package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby Messages' NearbyPermissions (not served here).
 */
public final class NearbyPermissions {

    public static final int DEFAULT = -1;
    public static final int BLE = 2;

    private NearbyPermissions() {
    }
}
