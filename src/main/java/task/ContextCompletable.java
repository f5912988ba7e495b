package task;

import android.app.Activity;
import android.content.Context;

import app.util2.Logger;

import lifecycle.LifecycleTask;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Completable whose work runs only for an ActivityObserver subscriber. Other subscribers are
 * queued and completed when the task completes. State moves from WAITING to RUNNING to ERROR or
 * COMPLETED by compare-and-set, so each transition happens at most once.
 */
public abstract class ContextCompletable extends Completable implements LifecycleTask {
    private final AtomicReference<State> state = new AtomicReference<>(State.WAITING);
    private boolean subscribed = false;
    private final Queue<CompletableObserver> pending = new LinkedList<>();

    private ActivityObserver observer;

    private Disposable disposable = Disposables.empty();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public boolean isRetained () {
        return false;
    }

    @Override
    public void retryTask() {
        // Only an errored task reruns. The compare-and-set lets just one of several concurrent
        // retries call execute.
        if (state.compareAndSet(State.ERROR, State.RUNNING)) {
            Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(), state.get().name(), "running from error");
            execute();
        }
    }

    @Override
    public void onPause () {
        if (shouldCancelOnPause()) {
            Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(), state.get().name(), "cancelOnPause");
            cancel();
        }
    }

    /**
     * Whether this runnable should cancel when the activity pauses.
     * @return true if it should cancel on pause.
     */
    protected boolean shouldCancelOnPause() {
        return false;
    }

    /**
     * Returns the observer's activity while subscribed, otherwise null.
     */
    protected Context getContext() {
        // observer is cleared on completion, so the subscribed flag guards the dereference.
        return subscribed ? observer.getActivity() : null;
    }

    /**
     * Moves a running task to the error state when {@link #canError()} allows it.<br>
     * If canError() returns false, the task completes instead.
     */
    public void handleError() {
        Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(), state.get().name(), "erroring");

        if (canError()) {
            // Only RUNNING becomes ERROR. From WAITING or COMPLETED the state is left as it is.
            state.compareAndSet(State.RUNNING, State.ERROR);
            Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(), state.get().name(), "errored");
        } else {
            Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(), state.get().name(), "completing from error");
            onComplete();
        }
    }

    /**
     * Atomically moves any unfinished state to completed and, if subscribed, completes the observers.
     */
    @Override
    public void onComplete() {

        Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(), state.get().name(), "completing");

        // Whichever unfinished state holds moves to COMPLETED. Once completed, later calls do
        // nothing, so completion callbacks fire at most once.
        if (state.compareAndSet(State.WAITING, State.COMPLETED) || state.compareAndSet(State.RUNNING, State.COMPLETED) || state.compareAndSet(State.ERROR, State.COMPLETED)) {
            if (subscribed) {
                // Queued non-activity observers complete before the activity observer.
                while (pending.peek() != null) {
                    pending.remove().onComplete();
                }

                disposables.clear();


                // If the activity observer's disposable was already disposed, that observer is not
                // completed.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                    observer.onComplete();
                    Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(), state.get().name(), "completed");
                }

                observer = null;
                disposable = null;
                subscribed = false;
            }
        }
    }

    /**
     * Whether {@link #handleError()} moves the task to the error state. If it returns false, the task completes instead.
     * @return true if the task may enter the error state
     */
    protected boolean canError() {
        return true;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {

        Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(),state.get().name(), "subscribing");

        if (observer instanceof ActivityObserver) {

            Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(),state.get().name(), "running");

            // Only a subscription made while WAITING starts the task. subscribed is set before
            // execute so that getContext returns the activity inside execute.
            if (state.compareAndSet(State.WAITING, State.RUNNING)) {

                this.observer = ((ActivityObserver) observer);
                observer.onSubscribe(disposable);
                subscribed = true;
                execute();

                Logger.debug("ContextRunnable", "%s | %s | %s", getClass().getSimpleName(),state.get().name(), "ran");

            }
        } else {

            if (state.get() == State.COMPLETED) {
                observer.onSubscribe(Disposables.empty());
                observer.onComplete();
                return;
            }

            // Each non-activity observer gets its own disposable. All of them are cleared together
            // on completion.
            Disposable disposable = Disposables.empty();
            disposables.add(disposable);
            pending.add(observer);

            observer.onSubscribe(disposable);
        }
    }

    /**
     * Runs the task; called once subscribed to an activity observer and again on retry.
     */
    public abstract void execute();

    @Override
    public abstract void cancel();

    private enum State {
        WAITING, RUNNING, ERROR, COMPLETED
    }

    public interface ActivityObserver extends CompletableObserver {

        Activity getActivity();
    }
}
