/*
 * Mirrors the lifecycle events it observes onto its own LifecycleRegistry, so one object both
 * watches an outer owner and acts as a LifecycleOwner for others. Each event method runs a
 * subclass hook and forwards the event to the registry.
 */
package ht.spotlig.lib.mvp.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class LifecycleDelegate implements LifecycleObserver, LifecycleOwner {

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * On the way up (create, start, resume) the hook runs before the registry moves, so observers
     * of this owner see the new state only after the subclass has prepared for it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void create() {
        onCreating();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void start() {
        onStarting();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void resume() {
        onResuming();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    /**
     * On the way down (pause, stop, destroy) the registry moves first, so observers are told
     * before the subclass hook runs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void pause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        onPaused();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void stop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onStopped();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroyed();
    }

    /**
     * Hooks default to doing nothing; subclasses override only the ones they need.
     */
    protected void onCreating() {}

    protected void onStarting() {}

    protected void onResuming() {}

    protected void onPaused() {}

    protected void onStopped() {}

    protected void onDestroyed() {}
}
