/*
 * Writes a readable trace of app and activity lifecycle, log events and trigger points through
 * ExceptionLogger under a configured tag. restore reads the tag from the Bundle made by
 * createArguments and logs "[appStart]". Every handler calls the superclass first and then builds
 * a one-line message. Lifecycle lines go out at INFO and event lines at DEBUG, while handled
 * exceptions are only passed to the superclass.
 */
package ht.spotlig.lib.monitoring.providers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;

import ht.spotlig.lib.monitoring.events.ActivityPauseEvent;
import ht.spotlig.lib.monitoring.events.ActivityResumeEvent;
import ht.spotlig.lib.monitoring.events.ActivityStartEvent;
import ht.spotlig.lib.monitoring.events.ActivityStopEvent;
import ht.spotlig.lib.monitoring.events.ExceptionEvent;
import ht.spotlig.lib.monitoring.events.LogEvent;
import ht.spotlig.lib.monitoring.events.TriggerPointEvent;
import ht.spotlig.lib.util.ExceptionLogger;

import java.util.Locale;

public class LogcatApplicationMonitor extends AbstractApplicationMonitor {
    private String tag = null;

    @Keep
    public LogcatApplicationMonitor() {
    }

    public static Bundle createArguments(String tag) {
        Bundle arguments = new Bundle();

        arguments.putString("LogCatTagName", tag);

        return arguments;
    }

    @Override
    public void restore(Context context, Bundle state) {
        super.restore(context, state);

        if (state != null) {
            // getString yields null when the key is missing, which leaves logging off.
            tag = state.getString("LogCatTagName");
        }

        // Logged after the tag is read, so it is dropped when no tag arrived.
        log(Log.INFO, "[appStart]");
    }

    @Override
    public void onActivityStarted(final ActivityStartEvent event) {
        super.onActivityStarted(event);

        // Example: created true and name "Main" give "[activityCreate] => Main"; otherwise
        // "[activityStart] => Main".
        log(
                Log.INFO,
                "[activity" + (event.created ? "Create" : "Start") + "] => " + event.name);
    }

    @Override
    public void onActivityResumed(final ActivityResumeEvent event) {
        super.onActivityResumed(event);

        log(Log.INFO, "[activityResume] => " + event.name);
    }

    @Override
    public void onActivityPaused(final ActivityPauseEvent event) {
        super.onActivityPaused(event);

        log(Log.INFO, "[activityPause] => " + event.name);
    }

    @Override
    public void onActivityStopped(final ActivityStopEvent event) {
        super.onActivityStopped(event);

        // destroyed picks "Destroy" over "Stop" in the same way.
        log(
                Log.INFO,
                "[activity" + (event.destroyed ? "Destroy" : "Stop") + "] => " +
                        event.name);
    }

    @Override
    public void onLogEvent(final LogEvent event) {
        super.onLogEvent(event);

        // Null fields print as "null"; e.g. screen "Home", category "Nav", action "Tap", label
        // null and attr "1" give "[logEvent] => (screen: <Home>, category: Nav, action: Tap,
        // label: null, attr: [1])".
        log(Log.DEBUG, String.format(Locale.US,
                "[logEvent] => (screen: <%s>, category: %s, action: %s, label: %s, attr: [%s])",
                event.screen, event.category, event.action, event.label,
                event.attr));
    }

    @Override
    public void onTriggerPoint(final TriggerPointEvent event) {
        super.onTriggerPoint(event);

        // The null check comes after super, so the superclass still receives a null event.
        if (event != null) {
            log(Log.DEBUG, "[logTriggerPoint] => " + event.name);
        }
    }

    @Override
    public void onException(final ExceptionEvent event) {
        super.onException(event);
    }

    // Nothing is logged until a tag has been configured.
    private void log(int level, String message) {
        if (tag != null) {
            // Maps the android.util.Log priority to the matching ExceptionLogger call; any other
            // value, such as Log.ASSERT, logs nothing.
            switch (level) {
                case Log.VERBOSE:
                    ExceptionLogger.verbose(tag, message);
                    break;
                case Log.DEBUG:
                    ExceptionLogger.debug(tag, message);
                    break;
                case Log.INFO:
                    ExceptionLogger.info(tag, message);
                    break;
                case Log.WARN:
                    ExceptionLogger.warn(tag, message);
                    break;
                case Log.ERROR:
                    ExceptionLogger.error(tag, message);
                    break;
            }
        }
    }
}
