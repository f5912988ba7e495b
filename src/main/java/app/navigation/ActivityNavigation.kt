/*
 * Injects a RegisterAct: the app component resolved from the activity goes to
 * ActiviticDelegatorProvider's factory together with the activity, and the resulting delegator
 * injects it.
 */
package app.navigation

import app.injection.AppComponentResolver
import app.register.RegisterAct

internal interface ActivityNavigation {
    companion object {
        @JvmStatic
        fun openActivity(activity: RegisterAct) =
            ActiviticDelegatorProvider.factory()
                .create(AppComponentResolver.getAppComponent(activity), activity)
                .inject(activity)
    }
}
