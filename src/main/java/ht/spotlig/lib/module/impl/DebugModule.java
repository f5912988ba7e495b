/*
 * Base for debug modules that show event messages as short toasts. attach registers the instance
 * on EventBus and keeps the context weakly, detach undoes both, and the Application lifecycle
 * hooks do nothing.
 */
package ht.spotlig.lib.module.impl;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.widget.Toast;

import ht.spotlig.lib.bus.EventBus;
import ht.spotlig.lib.module.AppModule;

import java.lang.ref.WeakReference;

public abstract class DebugModule implements AppModule {
    /**
     * Weak, so a held Activity context can still be collected; null before attach and after
     * detach.
     */
    private WeakReference<Context> contextRef;

    @Override
    public void init(Application application) {

    }

    @Override
    public void onCreate(Application application, Bundle state) {

    }

    @Override
    public void destroy(Application application) {

    }

    @Override
    public void attach(Context context, boolean resuming) {
        EventBus.register(this);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void detach(Context context) {
        EventBus.unregister(this);
        contextRef = null;
    }

    /**
     * Shows nothing when no context is attached or the referenced context has been collected.
     */
    protected void showNotification(final DebugNotification event) {
        if (contextRef != null && contextRef.get() != null) {
            Toast.makeText(
                    contextRef.get(), event.message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Keep
    public final static class DebugNotification {
        public final String message;

        public DebugNotification(String message) {
            this.message = message;
        }
    }
}
