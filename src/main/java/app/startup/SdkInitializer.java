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
 * screen's label: release on create, destroy on start, resume, pause, detach on stop and attach on
 * destroy.
 */
public interface SdkInitializer {

    /** The app came to the foreground. */
    void init(Context context);

    /** The application started. */
    void initApp(Application application);

    /** A trigger point was reached; first holds its text. */
    void setConfig(StringTriple stringTriple);

    void attach(StringHolder stringHolder, Labeled labeled);

    void detach(StringHolder stringHolder, Labeled labeled);

    void pause(StringHolder stringHolder, Labeled labeled);

    /** An event was logged. */
    void setHook(LogEvent logEvent);

    /** A handled exception was logged. */
    void setOptions(ThrowableHolder throwableHolder);

    /** The lines this target keeps, or null. */
    NamesHolder getFactory();

    void destroy(StringHolder stringHolder, Labeled labeled);

    /** The app went to the background. */
    void warmUp(Context context);

    void release(StringHolder stringHolder, Labeled labeled);

    void resume(StringHolder stringHolder, Labeled labeled);
}
