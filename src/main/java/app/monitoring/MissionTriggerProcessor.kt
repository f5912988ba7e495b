package app.monitoring

import android.os.Bundle
import app.util2.Logger
import com.valvilio.check.lib.monitoring.analytics.OptionsTrigger
import com.valvilio.check.lib.monitoring.analytics.Trigger
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint
import events.Tracker
import ht.spotlig.rcheck.api.model.TutorialCheckinMission
import ht.spotlig.rcheck.api.model.TutorialMission
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import ht.spotlig.rcheck.api.model.TutorialMissions
import ht.spotlig.rcheck.app.tutorial.TutorialStartMission
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTrigger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import nearby.cache.NearbyStoreCache
import java.util.Collections

/**
 * Monitors user's activity and look for mission(s) fulfillment & takes
 * appropriate action.
 */
class MissionTriggerProcessor(
        private val prefs: RPrefsModule
) : Tracker {
    // An observer for capturing all the triggers & processing them.
    private val triggerSubject: Subject<Trigger> = PublishSubject.create()

    // The observable that emits all the triggers.
    private val triggers: Observable<Trigger>

    /**
     * Returns true if currently in a mission session. It will return false if
     * the mission of the current session is a [TutorialStartMission].
     *
     */
    fun isInMissionSession(): Boolean {
        // A start-tutorial session counts as an active session but not as a mission session. With
        // no session this returns false.
        return currentSession?.let { it.mission !is TutorialStartMission } ?: false
    }

    /**
     * Returns true if there is an active session.
     *
     */
    fun hasActiveSession(): Boolean {
        return currentSession != null
    }

    fun startSession(mission: TutorialMission, imageBaseUrl: String?) {
        // Only one session runs at a time. A running start-tutorial session is first recorded as
        // completed in prefs, and any running session is stopped before the new one is set.
        currentSession?.apply {
            if (this.mission is TutorialStartMission) {
                markSessionCompleted(this)
            }
            SessionControl.stopSession()
        }
        currentSession = MissionSession(mission, imageBaseUrl)
        Logger.debug("missionTriggerProcessor", "starting\n${currentSession}")
        // Session triggers are handled on the main thread.
        triggers
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Trigger> {
                    override fun onNext(t: Trigger) {
                        handleSessionTrigger(t)
                    }

                    override fun onComplete() {
                        currentSubscription = null
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    // The subscription is stored before the start trigger is handled, so
                    // stopSession can dispose it if the start trigger alone ends the session.
                    override fun onSubscribe(d: Disposable) {
                        currentSubscription = d
                        handleSessionTrigger(MissionSession.startTrigger)
                    }
                })
        // Listeners are told only after the session is set and subscribed.
        sessionListeners.forEach {
            it.onMissionStarted()
        }
    }

    fun addSessionListener(callback: SessionListener) {
        sessionListeners.add(callback)
    }

    fun removeSessionListener(callback: SessionListener) {
        sessionListeners.remove(callback)
    }

    fun addTriggerListener(callback: TriggerListener) {
        triggerListeners.add(callback)
    }

    /**
     * Subscription to the automatic triggers.
     *
     */
    private var automaticSubscription: Disposable? = null

    /**
     * List of pendingMissions missions to track. It is assumed
     * that mission will be removed automatically when completed, thereby mutable.
     */
    private val pendingMissions = Collections.synchronizedList(mutableListOf<MissionSession>())

    /**
     * Load the missions.
     */
    fun loadMissions(tutorial: TutorialMissions) {
        // Cleared missions are skipped. Missions are appended without checking the list, so
        // loading the same tutorial twice lists them twice.
        tutorial.missions
                .filter {
                    !it.isCleared
                }.forEach {
                    pendingMissions
                            .add(MissionSession(it, tutorial.imageBaseUrl))
                }
        Logger.debug("missionTriggerProcessor",
                "mission list [${tutorial.tutorialId}]\n${pendingMissions.joinToString("\n")}")
        // A live automatic subscription is kept, not replaced. The early return happens only when
        // it is undisposed and missions are pending.
        automaticSubscription?.apply {
            if (!isDisposed && pendingMissions.isNotEmpty()) {
                return
            }
        }
        // With no pending missions nothing subscribes, so automatic completion stays off.
        if (pendingMissions.isNotEmpty()) {
            Logger.debug("missionTriggerProcessor", "subscribing to automatic trigger")
            automaticSubscription = triggers.subscribe {
                handleAutomaticTrigger(it)
            }
        }
    }

    fun hasPendingMissions(): Boolean = pendingMissions.isNotEmpty()

    /**
     *
     * Handle the trigger only when the path matches the path for
     * the current mission session and then perform any action needed.
     */
    private fun handleSessionTrigger(trigger: Trigger) {
        Logger.debug("missionTriggerProcessor", "handling next session trigger")
        // Triggers are dropped when there is no session or when the session does not turn them
        // into a completion.
        val active = currentSession ?: return
        val completedMission = active.onTrigger(trigger) ?: return
        Logger.debug("missionTriggerProcessor", "session triggered")
        // Only the stop trigger ends the session. It removes every pending entry with the
        // session's mission id, so automatic completion cannot fire that mission again.
        if (completedMission == MissionSession.stopTrigger) {
            pendingMissions.removeAll {
                it.missionId == active.missionId
            }
            Logger.debug("missionTriggerProcessor",
                    "mission session [${active.missionId}] completed, new mission list size = ${pendingMissions.size}")
            if (pendingMissions.isEmpty()) {
                Logger.debug("missionTriggerProcessor", "disposing automatic trigger")
                automaticSubscription?.dispose()
                automaticSubscription = null
            }
            // This will stop the session and dispose the current subscription.
            SessionControl.stopSession()
        }
        // Listeners hear of every completion, including the stop trigger, and only after the
        // session has been stopped.
        notifyTriggerListeners(completedMission)
    }

    /**
     * Go through all the pendingMissions missions, handle the trigger for each mission &
     * perform the appropriate action. If a mission is fulfilled, remove it and
     * notify the listeners. If no more mission is available,
     * unsubscribe from the trigger observable and clean up.
     */
    private fun handleAutomaticTrigger(trigger: Trigger) {
        Logger.debug("missionTriggerProcessor", "handling next automatic trigger")
        val active = currentSession
        // The explicit iterator lets a completed mission be removed during the walk.
        pendingMissions.iterator().apply iterator@{
            while (hasNext()) {
                val pendingMission = this.next()
                // The running session's own mission is skipped here. It completes only through
                // session triggers.
                if (active == null || pendingMission.missionId != active.missionId) {
                    pendingMission.createAutomaticCompletion(trigger)?.apply {
                        this@iterator.remove()
                        notifyTriggerListeners(this)
                        Logger.debug("missionTriggerProcessor",
                                "mission [${pendingMission.missionId}] automatically completed, new mission list size = ${pendingMissions.size}")
                    }
                }
            }
        }
        if (pendingMissions.isEmpty()) {
            Logger.debug("missionTriggerProcessor", "disposing automatic trigger")
            automaticSubscription?.dispose()
            automaticSubscription = null
        }

    }

    /**
     * Notify all registered [TriggerListener]s about the
     * completed mission.
     *
     */
    private fun notifyTriggerListeners(completedMission: MissionTrigger) {
        triggerListeners.forEach {
            it.onTrigger(completedMission)
        }
    }

    /**
     * Records in prefs that the start tutorial is done, together with its mission id.
     */
    private fun markSessionCompleted(session: MissionSession) {
        Logger.debug("missionTriggerProcessor", "start tutorial mission session completed")
        prefs.apply {
            setStartedTutorial(true)
            setTutorialId(session.missionId)
        }
    }

    /**
     * Handles all the tracking trigger.
     *
     * Every trigger is pushed through the trigger observable, after the
     * options of the trigger point have been applied to a copy of it.
     *
     */
    override fun trackPoint(triggerPoint: TriggerPoint): Boolean {
        // Without options the trigger passes through unchanged. With options, changes go to the
        // result of copy(), not to the trigger point's own trigger.
        val trigger: Trigger = triggerPoint.options?.let { options ->
            val newTrigger = triggerPoint.trigger.copy()
            // A missing key reads as false, so attributes are kept by default.
            if (options.getBoolean("missionTriggerProcessor#ignoreAttributes")) {
                newTrigger.attributes = null
            }
            // The class loader must be set before reading the parcelable, so that
            // TutorialMissionCompletion can be unparcelled.
            options.classLoader = MissionTriggerProcessor::class.java.classLoader
            // A completion wraps the trigger in an OptionsTrigger that carries only that
            // completion. Other option keys are not passed on.
            options.getParcelable<TutorialMissionCompletion>(
                    "missionTriggerProcessor#completed")?.let { completion ->
                OptionsTrigger(newTrigger,
                        Bundle().apply {
                            putParcelable("missionTriggerProcessor#completed", completion)
                        })
            } ?: newTrigger
        } ?: triggerPoint.trigger
        // Every trigger is accepted, so this always returns true.
        triggerSubject.onNext(trigger)
        return true
    }

    /**
     * Runs after triggerSubject is initialized, because properties and init blocks run in
     * declaration order.
     */
    init {
        /**
         * Create a single thread for all the triggers to happen. It avoid all the
         * multithreading issues & in what way session and automatic completion may
         * conflict.
         */
        this.triggers = triggerSubject.subscribeOn(Schedulers.single())
    }

    /**
     * All the registered trigger listeners.
     *
     */
    private val triggerListeners = arrayListOf<TriggerListener>()

    /**
     * Session state lives in the companion, so every processor instance shares it.
     */
    companion object SessionControl {
        /**
         *
         *
         * All the registered session listeners.
         */
        private val sessionListeners = arrayListOf<SessionListener>()
        /**
         * Active subscription for the current session.
         *
         */
        private var currentSubscription: Disposable? = null

        /**
         * The current active session.
         *
         */
        private var currentSession: MissionSession? = null

        fun stopSession() {
            Logger.debug("missionTriggerProcessor", "stopping session")
            // Check-in missions reset the nearby store cache when their session ends.
            currentSession?.apply {
                if (mission is TutorialCheckinMission) {
                    NearbyStoreCache.getInstance().reset()
                }
            }
            // The session is cleared before the subscription is disposed, so a trigger handled in
            // between finds no session and is dropped.
            currentSession = null
            currentSubscription?.apply {
                dispose()
            }
            currentSubscription = null
            // Only stale listeners are removed; the rest stay registered for the next session.
            sessionListeners.apply {
                iterator().apply {
                    while (hasNext()) {
                        if (next().isStale()) {
                            remove()
                        }
                    }
                }
            }
        }
    }
}
