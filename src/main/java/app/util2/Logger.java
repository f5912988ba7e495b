/*
 * Static logging front end over android.util.Log that prefixes each message with the thread id and
 * the calling class and method. Output stays off until setEnabled(true) is called. Each level
 * method first checks isLoggable, which needs both the enabled flag and a threshold level.
 * Formatting and the stack walk happen only after that check passes.
 */
package app.util2;

import android.util.Log;

import java.util.Locale;

public final class Logger {
    private Logger() {}

    private static String formatMessage(String messageFormat, Object... args) {
        // With no arguments the text is not passed through String.format, so percent signs in it
        // stay literal.
        if (args != null && args.length != 0) {
            messageFormat = String.format(Locale.US, messageFormat, args);
        }
        String callerName = "<unknown>";
        // caller name is taken from the first stack trace frame outside Logger
        StackTraceElement[] elements = new Throwable().fillInStackTrace().getStackTrace();
        // Frames of Logger itself, such as formatMessage and the level method, are skipped. For a
        // caller class a.b.Outer$Inner in method run the name becomes Inner.run, giving a line
        // such as [12] Inner.run: text.
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].getClassName().equals(Logger.class.getName())) {
                continue;
            }
            String className = elements[i].getClassName();
            String simpleName = className.substring(className.lastIndexOf('.') + 1);
            String subClass = simpleName.substring(simpleName.lastIndexOf('$') + 1);

            callerName = String.format(
                    Locale.US,
                    "%s.%s",
                    subClass,
                    elements[i].getMethodName()
            );
            break;
        }

        long threadId = Thread.currentThread().getId();
        return String.format(Locale.US, "[%d] %s: %s", threadId, callerName, messageFormat);
    }

    /**
     * This must stay above level, because static fields initialize in text order and
     * resolveLogLevel reads this tag when it runs.
     */
    private static String tag = "e";

    private static boolean enabled;

    private static int level = resolveLogLevel();

    private static boolean isLoggable(int level) {
        return enabled && Logger.level <= level;
    }

    public static void debug(String tag, String messageFormat, Object... args) {
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        Log.d(tag, formatMessage(messageFormat, args));
    }

    public static void error(String tag, String messageFormat, Object... args) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        Log.e(tag, formatMessage(messageFormat, args));
    }

    public static void errorWithThrowable(String tag, Throwable throwable, String messageFormat, Object... args) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        Log.e(tag, formatMessage(messageFormat, args), throwable);
    }

    public static void errorWithDefaultTag(String messageFormat, Object... args) {
        error(tag, messageFormat, args);
    }

    public static void errorWithDefaultTagAndThrowable(Throwable throwable, String messageFormat, Object... args) {
        errorWithThrowable(tag, throwable, messageFormat, args);
    }

    /**
     * Returns the lowest level, from VERBOSE upward, that Log.isLoggable accepts for the default
     * tag. If none is accepted it returns 99, which is above every Log level.
     */
    private static int resolveLogLevel() {
        final int[] levels = new int[] { Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT };
        for (int level : levels) {
            if (Log.isLoggable(tag, level)) {
                return level;
            }
        }

        return 99;
    }

    public static void info(String tag, String messageFormat, Object... args) {
        if (!isLoggable(Log.INFO)) {
            return;
        }
        Log.i(tag, formatMessage(messageFormat, args));
    }

    /**
     * Passing true sets the threshold to DEBUG, so verbose calls stay silent. Passing false turns
     * output off and raises the threshold to ASSERT.
     */
    public static void setEnabled(boolean isDebug) {
        Logger.enabled = isDebug;
        level = isDebug ? Log.DEBUG : Log.ASSERT;
    }

    public static void verbose(String tag, String messageFormat, Object... args) {
        if (!isLoggable(Log.VERBOSE)) {
            return;
        }
        Log.v(tag, formatMessage(messageFormat, args));
    }

    public static void warn(String tag, String messageFormat, Object... args) {
        if (!isLoggable(Log.WARN)) {
            return;
        }
        Log.w(tag, formatMessage(messageFormat, args));
    }

    public static void logErrorDefaultTag(Throwable throwable,
                                          String messageFormat,
                                          Object... args) {
        errorWithThrowable(tag, throwable, messageFormat, args);
    }
}
