package activitylaunch

import app.checkin.history.CyneTecActivity
import app.component.RakutenCheckComponent
import app.di.Delegator

/**
 * Same Delegator pattern as FragmentLauncherApi, but bound to CyneTecActivity.
 */
interface ActivityLauncherSpec : Delegator<CyneTecActivity> {

    interface ActivityLauncherFactory : Delegator.DelegatorFactory<CyneTecActivity, RakutenCheckComponent, ActivityLauncherSpec>
}
