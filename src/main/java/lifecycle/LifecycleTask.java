package lifecycle;

import io.reactivex.CompletableObserver;

/**
 * A task that ActivityWatcher runs against the activity in front, one at a time, in priority
 * order. Completables implement {@link #subscribe(CompletableObserver)} already.
 */
public interface LifecycleTask {
    /** Subscribing with the watcher's activity observer starts the task. */
    void subscribe(CompletableObserver observer);

    /** Whether the task stays queued when its activity goes. */
    boolean isRetained();

    /** Reruns a task that ended in error; Completable.retry() is taken. */
    void retryTask();

    void onPause();

    void onComplete();

    void cancel();

    enum Priority {
        HIGH, MID
    }
}
