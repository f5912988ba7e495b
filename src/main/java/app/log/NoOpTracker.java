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

    /**
     * Every callback here has an empty body, so subclasses override only what they need, and their
     * calls to super do nothing.
     */
    @Override
    public void init(Context context) {
        // NO_OP
    }

    @Override
    public void initApp(Application application) {
        // NO_OP
    }

    @Override
    public void setConfig(StringTriple stringTriple) {
        // NO_OP
    }

    @Override
    public void attach(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void detach(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void pause(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void setHook(LogEvent logEvent) {
        // NO_OP
    }

    @Override
    public void setOptions(ThrowableHolder throwableHolder) {
        // NO_OP
    }

    /**
     * Returns null rather than an empty holder, so callers of a plain NoOpTracker must handle
     * null. BufferedLogger overrides this to return its buffered entries.
     */
    @Override
    public NamesHolder getFactory() {
        // NO_OP
        return null;
    }

    @Override
    public void destroy(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void warmUp(Context context) {
        // NO_OP
    }

    @Override
    public void release(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

    @Override
    public void resume(StringHolder stringHolder, Labeled labeled) {
        // NO_OP
    }

}
