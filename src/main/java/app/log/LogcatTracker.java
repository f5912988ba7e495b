/*
 * Writes lifecycle, trigger and event callbacks to the log under a tag supplied through
 * createArgs. Each override first calls the no-op superclass and then sends a bracketed message to
 * logByPriority. Screen lifecycle callbacks and app start log at INFO, while trigger points and
 * events log at DEBUG. When no tag was set, nothing is written, and exceptions are never written.
 */
package app.log;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import app.holder.LogEvent;
import app.holder.StringHolder;
import app.holder.StringTriple;
import app.holder.ThrowableHolder;
import app.startup.Labeled;
import app.util2.Logger;

/**
 * Writes events to the logcat.
 */
public class LogcatTracker extends NoOpTracker {

    private static final String KEY_TAG_NAME = "LogCatTagName";

    /**
     * Read once from the constructor bundle; null when the key is missing, which silences every
     * method.
     */
    private String tagName;

    public LogcatTracker(final Bundle arguments) {
        tagName = arguments.getString(KEY_TAG_NAME);
    }

    public static Bundle createArgs(final String tagName) {
        final Bundle arguments = new Bundle();
        arguments.putString(KEY_TAG_NAME, tagName);
        return arguments;
    }

    /**
     * Maps the Log priority constant to the matching Logger call. Any other priority, such as
     * Log.ASSERT, is dropped without output.
     */
    private void logByPriority(final int priority, final String message) {
        if (tagName != null) {
            switch (priority) {
                case Log.VERBOSE:
                    Logger.verbose(tagName, message);
                    break;
                case Log.DEBUG:
                    Logger.debug(tagName, message);
                    break;
                case Log.INFO:
                    Logger.info(tagName, message);
                    break;
                case Log.WARN:
                    Logger.warn(tagName, message);
                    break;
                case Log.ERROR:
                    Logger.error(tagName, message);
                    break;
            }
        }
    }

    @Override
    public void onScreenDestroy(final StringHolder stringHolder, final Labeled labeled) {
        super.onScreenDestroy(stringHolder, labeled);
        // Example: a holder value of "Main" produces "[activityDestroy] => Main" at INFO.
        logByPriority(Log.INFO, "[activityDestroy] => " + stringHolder.value);
    }

    @Override
    public void onScreenStop(final StringHolder stringHolder, final Labeled labeled) {
        super.onScreenStop(stringHolder, labeled);
        logByPriority(Log.INFO, "[activityStop] => " + stringHolder.value);
    }

    @Override
    public void onTriggerPoint(final StringTriple stringTriple) {
        super.onTriggerPoint(stringTriple);
        logByPriority(Log.DEBUG, "[logTriggerPoint] => " + stringTriple.first);
    }

    @Override
    public void onEvent(final LogEvent logEvent) {
        super.onEvent(logEvent);
        // Uses Locale.US for formatting; null fields appear as "null". The flag is not included in
        // the message.
        logByPriority(Log.DEBUG, String.format(Locale.US, "[logEvent] => " +
                        "(screen: <%s>, category: %s, action: %s, label: %s, attr: [%s])", logEvent.screen,
                logEvent.category, logEvent.action, logEvent.label, logEvent.attr));
    }

    @Override
    public void onScreenPause(final StringHolder stringHolder, final Labeled labeled) {
        super.onScreenPause(stringHolder, labeled);
        logByPriority(Log.INFO, "[activityPause] => " + stringHolder.value);
    }

    @Override
    public void onScreenResume(final StringHolder stringHolder, final Labeled labeled) {
        super.onScreenResume(stringHolder, labeled);
        logByPriority(Log.INFO, "[activityResume] => " + stringHolder.value);
    }

    @Override
    public void onException(final ThrowableHolder throwableHolder) {
        // Only the superclass no-op runs, so handled exceptions produce no logcat output here.
        super.onException(throwableHolder);
    }

    @Override
    public void onApplicationStart(final Application application) {
        super.onApplicationStart(application);
        logByPriority(Log.INFO, "[appStart]");
    }

    @Override
    public void onScreenStart(final StringHolder stringHolder, final Labeled labeled) {
        super.onScreenStart(stringHolder, labeled);
        logByPriority(Log.INFO, "[activityStart] => " + stringHolder.value);
    }

    @Override
    public void onScreenCreate(final StringHolder stringHolder, final Labeled labeled) {
        super.onScreenCreate(stringHolder, labeled);
        logByPriority(Log.INFO, "[activityCreate] => " + stringHolder.value);
    }

}
