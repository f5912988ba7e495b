package app.logging;

import android.util.Log;

import java.util.Locale;

/**
 * Logger that prefixes each message with the thread id and the calling class and method.
 */
public final class Logger {
    /** Tag used for the log output */
    private final String tag;
    /** Suppress any logging that is below this level. */
    private final int minLevel;

    private Logger(String tag, int minLevel) {
        this.tag = tag;
        this.minLevel = minLevel;
    }

    /**
     * Uses the US locale so numbers do not depend on the device language. Formats only when args
     * are given, so a message without args is used as it is, even if it contains a percent sign.
     * Example output: "[12] MainActivity.onCreate: started".
     */
    private String formatMessage(String message, Object... args) {
        // Message formatting
        if (args != null && args.length > 0) {
            message = String.format(Locale.US, message, args);
        }

        // Find the classname and method name from the stack trace
        String className = "<unknown>";
        StackTraceElement[] stack = new Throwable().fillInStackTrace().getStackTrace();
        // Skips the first frame, which belongs to this method; the remaining logger frames are
        // skipped by the class name check below.
        for (int i = 1; i < stack.length; i++) {
            // When wrapping only log the location of the caller..
            if (!stack[i].getClassName().equals(Logger.class.getName())) {
                String cn = stack[i].getClassName();
                // Keeps only the simple name and, for nested classes, the part after the last '$'.
                // Example: "app.login.LoginPresenterImpl$1" becomes "1".
                cn = cn.substring(cn.lastIndexOf('.') + 1);
                cn = cn.substring(cn.lastIndexOf('$') + 1);
                className = cn + '.' + stack[i].getMethodName();
                break;
            }
        }

        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), className, message);
    }

    /**
     * Example: with minLevel DEBUG and the tag enabled from INFO upward, debug(...) is suppressed
     * because DEBUG < INFO.
     */
    private boolean isLoggable(int level) {
        // Check the explicit level we've requested
        if (minLevel > level) return false;

        // Then check the lowest level enabled for the tag
        return level >= getLoggableLevel();
    }
    /**
     * Returns the lowest level that is loggable for the tag, or 99 if none is.
     */
    private int getLoggableLevel() {
        // Ordered from lowest to highest, so the first match is the lowest enabled level.
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};
        for (int i = 0; i < levels.length; i++) {
            if (Log.isLoggable(tag, levels[i])) {
                return levels[i];
            }
        }
        return 99;
    }

    private String[] getCallerInfo() {
        // Index 4 depends on call depth. It points at the caller of debugWithCaller only while
        // debugWithCaller calls this method directly.
        final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        final String caller = "[" + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber() + "] ";
        return new String[]{stackTraceElement.getClassName(), caller};
    }


    public static Logger create(String tag, int minLevel) {
        return new Logger(tag, minLevel);
    }

    public void debug(String tag, String message, Object... args) {
        if (!isLoggable(Log.DEBUG)) {
            /* Log is not allowed. */
            return;
        }
        Log.d(tag, formatMessage(message, args));
    }

    public void debug(String message, Object... args) {
        this.debug(tag, message, args);
    }

    public void error(String tag, String message, Object... args) {
        if (!isLoggable(Log.ERROR)) {
            /* Log is not allowed. */
            return;
        }
        Log.e(tag, formatMessage(message, args));
    }

    public void error(String message, Object... args) {
        this.error(tag, message, args);
    }

    public void debugWithCaller(String message) {
        if (isLoggable(Log.DEBUG)) {
            final String[] data = getCallerInfo();
            // The caller's class name becomes the log tag, and the message gets a prefix such as
            // "[onCreate:42] ".
            this.debug(data[0], data[1] + message);
        }
    }
}
