package activitylaunch

import app.checkin.history.CyneTecActivity
import app.injection.AppComponentResolver

interface ActivityLauncherApi {

    companion object {
        /** Builds the activity's component and injects the activity with it. */
        @JvmStatic
        fun launch(activity: CyneTecActivity) {
            // A new component is built on every call, and nothing is cached between launches.
            val activityComponent = HistoryComponent.builder()
                    .create(AppComponentResolver.getAppComponent(activity), activity)
            activityComponent.inject(activity)
        }
    }
}
