/*
 * Base dialog fragment that carries logging, tracking, mission-processing, activity-watching and
 * app-utility collaborators as lateinit fields. Each start hooks the fragment into the mission
 * trigger processor as a lifecycle owner.
 */
package app.mvp.base

import androidx.viewbinding.ViewBinding
import base.BindingDialogFragment
import app.deeplink.AppUtils
import events.Loggable
import events.Tracker
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor

public abstract class LoggableMissionFragment<B : ViewBinding> :
  BindingDialogFragment<B>() {

  protected lateinit var loggable: Loggable

  protected lateinit var tracker: Tracker

  /**
   * Must be assigned before onStart, because onStart reads it and reading an unassigned lateinit
   * throws.
   */
  protected lateinit var missionTriggerResponseProcessor: MissionTriggerResponseProcessor

  protected lateinit var activityWatcher: ActivityWatcher

  protected lateinit var appUtils: AppUtils

  override fun onStart() {
    super.onStart()
    missionTriggerResponseProcessor.hookLifecycleOwner(this)
  }

  /**
   * Dismiss requests made while no view exists are ignored.
   */
  override fun dismissAllowingStateLoss() {
    // Only delegates while the view exists
    view?.run { super.dismissAllowingStateLoss() }
  }
}
