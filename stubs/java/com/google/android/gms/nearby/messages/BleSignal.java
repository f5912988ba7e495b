package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby Messages' BleSignal (not served here): the received signal of a beacon.
 */
public interface BleSignal {

    int getRssi();
}
