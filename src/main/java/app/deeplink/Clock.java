package app.deeplink;

import java.util.TimeZone;

public final class Clock {

    /**
     * The zone times are shown in: the device's own.
     */
    public static final TimeZone TIME_ZONE = TimeZone.getDefault();

    private Clock() {
    }

    /**
     * The current wall-clock time in milliseconds.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** The same time in whole seconds, the unit of the server's dates. */
    public static long nowSeconds() {
        return now() / 1000;
    }

    /**
     * How far this device's clock is ahead of the server's, given a time the server stamped as
     * its now: added to a server time it gives the same moment on this clock.
     */
    public static long offsetFrom(long serverNow) {
        return now() - serverNow;
    }

    /** The offset used when the server sent no time of its own: its times are taken as they are. */
    public static long defaultOffset() {
        return 0L;
    }
}
