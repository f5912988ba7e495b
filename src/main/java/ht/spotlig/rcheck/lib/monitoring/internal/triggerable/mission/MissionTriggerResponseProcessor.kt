package ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission

import analytics.AnalyticsTracker
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import api.TutorialMissionApi
import events.Loggable
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher
import app.inject.TutorialCompletionRequest
import app.monitoring.MissionGuideConfigurer
import app.monitoring.MissionTriggerProcessor
import app.monitoring.Refreshable
import app.monitoring.ResponseHandler
import app.monitoring.TriggerListener
import lifecycle.LifecycleTask
import app.util2.Logger

/**
 * Binds and unbinds mission guide handlers to pages and fragments, and handles
 * responses to specific mission triggers.
 */
class MissionTriggerResponseProcessor(
    private val missionTriggerProcessor: MissionTriggerProcessor,
    private val guideConfigurer: MissionGuideConfigurer,
    private val tutorialApi: TutorialMissionApi,
    private val activityWatcher: ActivityWatcher,
    private val loggable: Loggable
        ) :
    TriggerListener,
    Refreshable,
    TutorialMissionApi.MissionCompletionCallback {
    /**
     * Only the class is remembered, so any instance of the bound class counts as already bound.
     */
    private var boundClass: Class<out ResponseHandler?>? = null

    /**
     * Registers for triggers and guide callbacks as soon as the instance exists.
     */
    init {
        missionTriggerProcessor.addTriggerListener(this)
        guideConfigurer.setCallback(this)
    }

    /**
     * Method to bind a listener to a particular type of page or fragment which needs to do any kind
     * of processing for a specific mission trigger. Binding and unbinding follow the handler's
     * resume and pause lifecycle events.
     *
     * @param rebind passed on to the handler when it takes over the binding.
     */
    @Synchronized
    private fun bind(bindable: ResponseHandler, rebind: Boolean = false) {
        // An already-bound class skips rebinding and does not replay the pending trigger.
        if (bindable.javaClass == boundClass) {
            Logger.debug("missionTriggerResponseProcessor", "already bound to target")
            return
        }
        // Any other handler's binding is torn down before this one takes over.
        if (MissionGuideConfigurer.isBound) {
            Logger.debug(
                "missionTriggerResponseProcessor",
                "binding already exists, so rebinding to " + bindable.javaClass.simpleName
            )
            unbind()
        }
        Logger.debug(
            "missionTriggerResponseProcessor",
            "binding to " + bindable.javaClass.simpleName
        )
        // If the handler declines, boundClass keeps its value from after any unbind above, and
        // nothing is replayed.
        if (!bindable.handleResponse((guideConfigurer), rebind)) {
            return
        }
        boundClass = bindable.javaClass
        Logger.debug(
            "missionTriggerResponseProcessor",
            "bound to " + boundClass!!.simpleName
        )
        // The pending trigger is shared by all instances; replaying it shows the current step on
        // the newly bound page.
        val trigger = pendingTrigger
        if (trigger != null) {
            onTrigger(trigger)
        }
    }

    /**
     * Unbind the handler responsible for processing tutorial mission triggers from the current page or fragment.
     *
     * @param bindable the current bindable instance, or null to unbind whatever is bound
     * @param rebind if true and the bindable is a fragment, bind its parent fragment or, without one,
     * its activity instead
     */
    @Synchronized
    private fun unbind(bindable: ResponseHandler? = null, rebind: Boolean = false) {
        // A null bindable unbinds unconditionally; otherwise only a handler of the bound class may
        // unbind.
        if (bindable == null || bindable.javaClass == boundClass) {
            guideConfigurer.unbind()
            Logger.debug(
                "missionTriggerResponseProcessor",
                "was bound to " + if (boundClass == null) null else boundClass!!.simpleName
            )
            boundClass = null
            // Only fragments pass the binding on. A parent fragment takes precedence, and the
            // activity is tried only when there is no parent, even if the parent is not a handler.
            if (rebind && bindable is Fragment) {
                var rebindable: ResponseHandler? = null
                val parentFragment = bindable.getParentFragment()
                if (parentFragment != null) {
                    if (parentFragment is ResponseHandler) {
                        rebindable = parentFragment
                    }
                } else {
                    val activity = bindable.activity
                    if (activity is ResponseHandler) {
                        rebindable = activity
                    }
                }
                if (rebindable != null) {
                    Logger.debug(
                        "missionTriggerResponseProcessor",
                        "rebinding from " + bindable.javaClass.simpleName
                    )
                    // The nested call to the synchronized bind is allowed because JVM monitors are
                    // reentrant.
                    bind(rebindable, true)
                    Logger.debug(
                        "missionTriggerResponseProcessor",
                        "rebound to " + rebindable.javaClass.simpleName
                    )
                }
            }
        } else {
            Logger.debug(
                "missionTriggerResponseProcessor",
                "current binding not the same, will not unbind"
            )
        }
    }

    /**
     * Handle completion of a mission: automatic completions during an active session are sent
     * straight to the tutorial api, otherwise the guide is hidden and a completion request is queued.
     */
    private fun handleCompleted(trigger: CompletedMissionTrigger): Boolean {
        // Without an active session, an automatic completion falls through to the queued request
        // like any other.
        if (trigger is AutomaticCompletedMissionTrigger && missionTriggerProcessor.hasActiveSession()) {
            Logger.debug("missionTriggerResponseProcessor", "mission automatically completed")

            // The result comes back through onCompletion, onError or onFailure; pendingTrigger is
            // left as it is on this path.
            tutorialApi.completeMission(trigger.mission.id, this)

            return true
        }
        guideConfigurer.hide()
        // Cleared so that a later bind does not replay a step of the finished mission.
        pendingTrigger = null
        activityWatcher.enqueue(
            TutorialCompletionRequest(
                tutorialApi, trigger.mission,
                trigger.completion, loggable
            ),
            LifecycleTask.Priority.HIGH
        )
        return true
    }

    /**
     * Handle changing the current tutorial mission step.
     */
    private fun handleNextStep(trigger: NextMissionStepTrigger): Boolean {
        // kept so that a later binding can replay it
        pendingTrigger = trigger
        Logger.debug("missionTriggerResponseProcessor", "next mission step triggered")
        // nextStep must be non-null; a step without a guide is still kept as pending but loads
        // nothing.
        val guide = trigger.nextStep!!.guide
        if (guide != null) {
            guideConfigurer.loadGuide(
                guide,
                trigger.imageBaseUrl
            )
        }
        return true
    }

    /**
     * Create the lifecycle observer for the provided handler, which binds the handler on resume,
     * unbinds it on pause and unhooks itself on stop.
     */
    private fun newLifecycleObserver(
        bindable: ResponseHandler,
        unhook: (LifecycleObserver) -> Unit
    ): LifecycleObserver {
        return object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                Logger.debug(
                    "missionTriggerResponseProcessor",
                    "onPause of " + bindable.javaClass.simpleName
                )
                // rebind is true so that a pausing child fragment hands the binding to its parent
                // or activity before it is told it is unbound.
                unbind(bindable, true)
                bindable.onUnbound()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                Logger.debug(
                    "missionTriggerResponseProcessor",
                    "onResume of " + bindable.javaClass.simpleName
                )
                // The handler is bound before it receives the lifecycle callback.
                bind(bindable)
                bindable.onLifecycle(this)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                Logger.debug(
                    "missionTriggerResponseProcessor",
                    "onStop of " + bindable.javaClass.simpleName
                )
                // After a stop the observer is removed, so a later resume does not bind unless the
                // owner is hooked again.
                unhook(this)
            }
        }
    }

    override fun onTrigger(trigger: MissionTrigger): Boolean {
        if (trigger is NextMissionStepTrigger) {
            return handleNextStep(trigger)
        } else if (trigger is CompletedMissionTrigger) {
            return handleCompleted(trigger)
        }
        // Other trigger types are not handled here.
        return false
    }

    override fun refresh() {
        // Drops the step that a later binding would otherwise replay.
        pendingTrigger = null
    }

    /**
     * Hook to the given lifecycle owner which is expected to be a page or activity, which is also expected
     * to implement the [ResponseHandler] interface for it to be bindable to
     * the specific mission trigger processors.
     */
    fun hookLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // Owners that are not handlers are ignored; each call adds a new observer, so hooking
        // twice binds twice.
        if (lifecycleOwner is ResponseHandler) {
            lifecycleOwner.getLifecycle().addObserver(newLifecycleObserver(lifecycleOwner) {
                lifecycleOwner.getLifecycle().removeObserver(it)
                Logger.debug(
                    "missionTriggerResponseProcessor",
                    "unhooked from " + lifecycleOwner.javaClass.simpleName
                )
            })
            Logger.debug(
                "missionTriggerResponseProcessor",
                "hooked to " + lifecycleOwner.javaClass.simpleName
            )
        }
    }

    /**
     * Utility method to unhook from the provided lifecycleOwner an already existing previously
     * added lifecycle observer.
     */
    fun unhookLifecycleObserver(lifecycleOwner: LifecycleOwner, lifecycleObserver: LifecycleObserver) {
        lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver)
    }

    /**
     * Errors and failures are ignored; only a success is reported to analytics.
     */
    override fun onError(requestId: Long, error: ResponseError) {
    }

    override fun onCompletion(requestId: Long, data: TutorialMissionCompletion) {
        AnalyticsTracker.onTutorialMissionCompleted()
    }

    override fun onFailure(requestId: Long, error: Throwable) {
    }

    companion object {
        /**
         * Kept in the companion, so one pending trigger is shared by every processor and can be
         * set from outside.
         */
        private var pendingTrigger: MissionTrigger? = null

        fun setPendingTrigger(trigger: MissionTrigger?) {
            pendingTrigger = trigger
        }
    }
}
