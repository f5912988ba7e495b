package com.raizlabs.android.dbflow.config;

import android.util.Log;

/**
 * The model database's log.
 */
public final class FlowLog {

    private static final String TAG = "FlowLog";

    public enum Level {
        V, D, I, W, E
    }

    private FlowLog() {
    }

    public static void log(Level level, String message) {
        Log.println(priority(level), TAG, message);
    }

    public static void log(Level level, Throwable throwable) {
        Log.println(priority(level), TAG, Log.getStackTraceString(throwable));
    }

    public static void logError(Throwable throwable) {
        log(Level.E, throwable);
    }

    private static int priority(Level level) {
        switch (level) {
            case V: return Log.VERBOSE;
            case D: return Log.DEBUG;
            case I: return Log.INFO;
            case W: return Log.WARN;
            default: return Log.ERROR;
        }
    }
}
