package app.startup;

import android.app.Application;
import android.content.Context;

import app.holder.LogEvent;
import app.holder.NamesHolder;
import app.holder.StringHolder;
import app.holder.StringTriple;
import app.holder.ThrowableHolder;

/**
 * A log target: receives the app's lifecycle, events, trigger points and handled exceptions from
 * AppMonitorModule (and fragment lifecycles from FragmentMonitor). The screen callbacks carry the
 * screen's label.
 */
public interface SdkInitializer {

    /** The app came to the foreground. */
    void onForeground(Context context);

    /** The application started. */
    void onApplicationStart(Application application);

    /** A trigger point was reached; first holds its text. */
    void onTriggerPoint(StringTriple stringTriple);

    void onScreenDestroy(StringHolder stringHolder, Labeled labeled);

    void onScreenStop(StringHolder stringHolder, Labeled labeled);

    void onScreenPause(StringHolder stringHolder, Labeled labeled);

    /** An event was logged. */
    void onEvent(LogEvent logEvent);

    /** A handled exception was logged. */
    void onException(ThrowableHolder throwableHolder);

    /** The lines this target keeps, or null. */
    NamesHolder getLines();

    void onScreenStart(StringHolder stringHolder, Labeled labeled);

    /** The app went to the background. */
    void onBackground(Context context);

    void onScreenCreate(StringHolder stringHolder, Labeled labeled);

    void onScreenResume(StringHolder stringHolder, Labeled labeled);
}
