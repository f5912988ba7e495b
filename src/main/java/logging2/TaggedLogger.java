/*
 * Debug logger that writes only when two checks pass: the level given at creation, and the system
 * log level for the logger's tag. Each message is prefixed with the thread id and with the first
 * caller outside this class found on the stack. isLoggable runs getLoggableLevel, which probes
 * Log.isLoggable level by level, before any formatting happens.
 */
package logging2;

import android.util.Log;

import java.util.Locale;

public final class TaggedLogger {
    private final String tag;
    private final int level;

    private TaggedLogger(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    // Prefixes the message with the thread id and the calling class and method.
    private String formatMessage(String messageFormat, Object... args) {
        String message = messageFormat;
        if (args != null) {
            message = String.format(Locale.US, messageFormat, args);
        }
        Throwable t = new Throwable().fillInStackTrace();
        StackTraceElement[] stackTrace = t.getStackTrace();
        String caller = "<unknown>";
        // Frame 0 is formatMessage itself. The loop also skips frames of this class, such as
        // debug, so the first other class found is the real caller.
        for (int i = 1; i < stackTrace.length; i++) {
            if (!stackTrace[i].getClassName().equals(TaggedLogger.class.getName())) {
                String callingClass = stackTrace[i].getClassName();
                // Strips the package and then any enclosing class, e.g. a.b.Outer$Inner becomes
                // Inner.
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);
                caller = callingClass + "." + stackTrace[i].getMethodName();
                break;
            }
        }
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, message);
    }

    private boolean isLoggable(int level) {
        // Example: a logger created at INFO never emits debug output, since INFO is above DEBUG.
        // One created at DEBUG emits only if the tag is loggable at DEBUG or a lower level.
        return this.level <= level && level >= getLoggableLevel();
    }

    public static TaggedLogger create(String tag, int level) {
        return new TaggedLogger(tag, level);
    }

    // Lowest level enabled for the tag, or 99 if none is.
    private int getLoggableLevel() {
        int[] levels = new int[] {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};
        for (int lv : levels) {
            if (Log.isLoggable(tag, lv)) {
                return lv;
            }
        }
        return 99;
    }

    /**
     * The output goes to the tag argument; the field tag only drives the loggability check.
     */
    public void debug(final String tag, final String format, final Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, formatMessage(format, args));
        }
    }
}
