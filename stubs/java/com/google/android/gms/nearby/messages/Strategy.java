package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby Messages' Strategy (not served here): which radios a subscription uses.
 */
public final class Strategy {

    public static final Strategy DEFAULT = new Strategy(false);
    public static final Strategy BLE_ONLY = new Strategy(true);

    private final boolean bleOnly;

    private Strategy(boolean bleOnly) {
        this.bleOnly = bleOnly;
    }

    public boolean isBleOnly() {
        return bleOnly;
    }
}
