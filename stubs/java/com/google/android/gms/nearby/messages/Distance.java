package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby Messages' Distance (not served here): estimated metres to a beacon.
 */
public interface Distance {

    double getMeters();
}
