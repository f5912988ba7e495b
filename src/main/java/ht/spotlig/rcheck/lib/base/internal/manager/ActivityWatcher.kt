package ht.spotlig.rcheck.lib.base.internal.manager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import ht.spotlig.lib.appmodule.ActivityAwareLifecycleModule
import io.reactivex.disposables.Disposable
import lifecycle.ActivityLifecycleModule
import lifecycle.LifecycleTask
import task.ContextCompletable
import java.lang.ref.WeakReference

/**
 * Knows the activity in front and runs queued tasks (mostly dialogs) against it one at a time:
 * high priority before mid, in the order they came. A task runs only while an activity is
 * resumed; the next one starts when the running one completes.
 */
class ActivityWatcher : ActivityAwareLifecycleModule {

    private class Entry(val task: LifecycleTask, val priority: LifecycleTask.Priority)

    private var resumed: WeakReference<Activity>? = null
    private val queue = ArrayList<Entry>()
    private var running: LifecycleTask? = null
    private var runningOn: WeakReference<Activity>? = null

    /** The resumed activity, or null when none is in front. */
    val currentActivity: Activity?
        get() = resumed?.get()

    val currentContext: Context?
        get() = currentActivity

    /** True while an activity of the app is resumed. */
    val isForeground: Boolean
        get() = currentActivity != null

    /**
     * Queues a task. With replaceOlder, queued tasks of the same class that have not started are
     * dropped first.
     */
    @JvmOverloads
    fun enqueue(task: LifecycleTask, priority: LifecycleTask.Priority, replaceOlder: Boolean = false) {
        if (replaceOlder) {
            queue.removeAll { it.task.javaClass == task.javaClass }
        }
        val index = queue.indexOfFirst { it.priority.ordinal > priority.ordinal }
        queue.add(if (index < 0) queue.size else index, Entry(task, priority))
        runNext()
    }

    fun schedule(task: LifecycleTask, priority: LifecycleTask.Priority) = enqueue(task, priority)

    /**
     * Shows a dialog over the activity in front once the tasks before it are done; while a task runs
     * there (a dialog that asks this one, e.g. the scan dialog's network error and retry), at once over it.
     */
    fun showDialog(builder: ActivityLifecycleModule.Builder) {
        val task = ActivityLifecycleModule.dialogTask(builder)
        val activity = currentActivity
        if (running != null && activity != null) start(task, activity) else enqueue(task, LifecycleTask.Priority.HIGH)
    }

    /** Ends the running task (a dialog it showed was closed) and starts the next one. */
    fun onComplete() {
        val task = running ?: return
        task.onComplete()
        if (running === task) {
            running = null
            runNext()
        }
    }

    private fun runNext() {
        val activity = currentActivity ?: return
        if (running != null || queue.isEmpty()) return
        val task = queue.removeAt(0).task
        running = task
        runningOn = WeakReference(activity)
        start(task, activity)
    }

    private fun start(task: LifecycleTask, activity: Activity) {
        task.subscribe(object : ContextCompletable.ActivityObserver {
            override fun getActivity(): Activity = activity
            override fun onSubscribe(d: Disposable) {}
            override fun onComplete() = finished(task)
            override fun onError(e: Throwable) = finished(task)
        })
    }

    private fun finished(task: LifecycleTask) {
        if (running === task) {
            running = null
            runNext()
        }
    }

    override fun createLifecycleObserver(activity: Activity, savedInstanceState: Bundle?): LifecycleObserver =
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    resumed = WeakReference(activity)
                    running?.retryTask()
                    runNext()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    if (currentActivity === activity) {
                        resumed = null
                    }
                    running?.onPause()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    val task = running
                    if (task != null && !task.isRetained && runningOn?.get() === activity) {
                        running = null
                        task.cancel()
                    }
                }
                else -> {}
            }
        }

    override fun create() {}

    override fun start() {}

    override fun stop() {}
}
