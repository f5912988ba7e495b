package app.deeplink;

public final class Clock {

    private Clock() {
    }

    /**
     * The current wall-clock time in milliseconds.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
