/*
 * Runs the completion step of a tutorial mission as a ContextCompletable task. When a completion
 * model is already supplied, it shows the dialog at once; otherwise it asks TutorialMissionApi to
 * complete the mission and shows the dialog from the success callback. API errors, a context that
 * is not a FragmentActivity, and cancel all end the task through onComplete, while a failed show
 * goes through handleError.
 */
package app.inject

import analytics.AnalyticsTracker
import androidx.fragment.app.FragmentActivity
import api.TutorialMissionApi
import events.Loggable
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.TutorialMission
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import task.ContextCompletable

class TutorialCompletionRequest constructor(
    private val tutorialApi: TutorialMissionApi,
    private val mission: TutorialMission,
    private val completion: TutorialMissionCompletion?,
    private val loggable: Loggable
    ) : ContextCompletable(), TutorialMissionApi.MissionCompletionCallback {

    /**
     * Set only after show succeeds, so cancel has something to dismiss.
     */
    private var dialog : TutorialCompletionDialog? = null

    override fun execute() {
        if (completion != null) {
            showCompletionDialog(completion)
        }
        else {
            // This object is the callback, so the result returns through onCompletion, onError or
            // onFailure.
            tutorialApi.completeMission(mission.id, this)
        }
    }

    override fun onCompletion(requestId: Long, data: TutorialMissionCompletion) {
        // Tracked only on the server path; a supplied completion skips this event.
        AnalyticsTracker.onTutorialMissionCompleted()
        showCompletionDialog(data)
    }

    override fun onError(
        requestId: Long,
        error: ResponseError
    ) {
        // An API error finishes the task without showing any dialog.
        onComplete()
    }

    override fun onFailure(requestId: Long, error: Throwable) {
        onComplete()
    }

    override fun cancel() {
        // dismissAllowingStateLoss still works after the host has saved its state, where a plain
        // dismiss could throw.
        dialog?.dismissAllowingStateLoss()
        dialog = null
        onComplete()
    }

    private fun showCompletionDialog(completion: TutorialMissionCompletion) {
        val activity = context
        // A FragmentActivity is needed for its supportFragmentManager; any other context ends the
        // task immediately.
        if (activity !is FragmentActivity) {
            onComplete()
            return
        }

        val dialog = TutorialCompletionDialog.FACTORY.newInstance(
            mission.title,
            completion
        ).also {
            try {
                it.show(activity.supportFragmentManager, null)
            }
            catch (e: IllegalStateException) {
                loggable.logError(e)
                handleError()
                return
            }
        }

        this.dialog = dialog
    }
}
