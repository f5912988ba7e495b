package logging;

import android.util.Log;

import java.util.Locale;

/**
 * Logs for a tag at a minimum level, prefixing messages with the thread id and the calling
 * context.
 */
public final class Logger {

    private final String tag;
    private final int level;

    private Logger(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    /**
     * Formats only when args are given, so a message without args is used as it is, even if it
     * contains '%'.
     */
    private String buildMessage(String format, Object... args) {

        if (args != null && args.length > 0) {
            format = String.format(Locale.US, format, args);
        }

        StackTraceElement[] caller = new Throwable().fillInStackTrace().getStackTrace();
        // Frame 0 is this method; the scan skips the frames of this logger.
        int index = 1;
        while (index < caller.length) {
            if (caller[index].getClassName().equals(Logger.class.getName())) index++;
            else {
                String clazz = caller[index].getClassName();
                // Keeps only the simple name: "a.b.Outer$Inner" becomes "Inner".
                clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
                clazz = clazz.substring(clazz.lastIndexOf('$') + 1);

                String method = caller[index].getMethodName();
                // Example: thread 12 calling run yields "[12] Inner.run: message".
                return String.format(Locale.US, "[%d] %s.%s: %s", Thread.currentThread().getId(), clazz, method, format);
            }
        }
        // Reached when no frame outside this logger is reported.
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), "<unknown>", format);
    }

    /**
     * A message passes only if its level is at least this logger's level and at least
     * getLoggableLevel(), which is queried on every call.
     */
    private boolean isLoggable(int level) {
        return this.level <= level && level >= getLoggableLevel();
    }

    /**
     * Creates a new logger with the specified tag at the specified level.
     *
     * @param tag   the tag to log with
     * @param level the accepted log level
     */
    public static Logger create(String tag, int level) {
        return new Logger(tag, level);
    }

    /**
     * Checks from VERBOSE upward and returns the first level Log.isLoggable enables for this
     * logger's own tag, not the per-call tag; 99 when none is.
     */
    private int getLoggableLevel() {

        int[] levels = new int[]{Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};

        for (int level : levels) {
            if (Log.isLoggable(tag, level)) return level;
        }

        return 99;
    }

    private String[] getCallerInfo() {
        // The index is fixed; an extra call between debugWithCaller and this method shifts which
        // frame is reported.
        final StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        // Produces a prefix such as "[onResume:42] ".
        final String tag = "[" + caller.getMethodName() + ":" + caller.getLineNumber() + "] ";
        return new String[]{caller.getClassName(), tag};
    }

    /**
     * Logs a message at the debug level.
     *
     * @param tag     the tag
     * @param message the message to log
     * @param args    decorations to the formatted message
     */
    public void debug(String tag, String message, Object... args) {
        if (isLoggable(Log.DEBUG)) Log.d(tag, buildMessage(message, args));
    }

    public void error(String tag, String message, Object... args) {
        if (isLoggable(Log.ERROR)) Log.e(tag, buildMessage(message, args));
    }

    /**
     * Logs a message at the debug level, tagged with the caller's class name and with the caller's
     * method and line number inserted at the head of the message.
     *
     * @param message the message to log
     */
    public void debugWithCaller(String message) {
        if (isLoggable(Log.DEBUG)) {
            String[] caller = getCallerInfo();
            debug(caller[0], caller[1] + message);
        }
    }

    /**
     * Logs a message at the verbose level.
     *
     * @param tag     the tag
     * @param message the message to log
     * @param args    decorations to the formatted message
     */
    public void verbose(String tag, String message, Object... args) {
        if (isLoggable(Log.VERBOSE)) Log.v(tag, buildMessage(message, args));
    }

    /**
     * Logs a message at the warning level.
     *
     * @param tag     the tag
     * @param message the message to log
     * @param args    decorations to the formatted message
     */
    public void warn(String tag, String message, Object... args) {
        if (isLoggable(Log.WARN)) Log.w(tag, buildMessage(message, args));
    }

}
