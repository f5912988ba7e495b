/*
 * Implements every SdkInitializer callback as a no-op, giving trackers a base class that overrides
 * only the callbacks it needs. getLines returns null, so a subclass that does not override it,
 * such as LogcatTracker, also returns null from getLines.
 */
package app.log;

import android.app.Application;
import android.content.Context;

import app.holder.LogEvent;
import app.holder.NamesHolder;
import app.holder.StringHolder;
import app.holder.StringTriple;
import app.holder.ThrowableHolder;
import app.startup.Labeled;
import app.startup.SdkInitializer;

/**
 * Empty logger. Handles all {@link SdkInitializer}'s calls as NO_OP.
 */
public class NoOpTracker implements SdkInitializer {

    @Override
    public void onForeground(Context context) {
        // NO_OP
    }

    @Override
    public void onApplicationStart(Application application) {
        // NO_OP
    }

    @Override
    public void onTriggerPoint(StringTriple stringTriple) {
        // NO_OP
    }

    @Override
    public void onScreenDestroy(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void onScreenStop(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void onScreenPause(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void onEvent(LogEvent logEvent) {
        // NO_OP
    }

    @Override
    public void onException(ThrowableHolder throwableHolder) {
        // NO_OP
    }

    @Override
    public NamesHolder getLines() {
        // NO_OP
        return null;
    }

    @Override
    public void onScreenStart(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void onBackground(Context context) {
        // NO_OP
    }

    @Override
    public void onScreenCreate(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void onScreenResume(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

}
