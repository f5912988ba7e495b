/*
 * Builds a SettingsComponent from the activity's application component, then injects that
 * component's dependencies into the activity.
 */
package app.settings.inject

import app.injection.AppComponentResolver
import ht.spotlig.rcheck.feature.settings.settings.SettingsAct

interface SettingsInjector {

    companion object {
        @JvmStatic
        fun inject(activity: SettingsAct) {
            SettingsComponent.factory().create(AppComponentResolver.getAppComponent(activity), activity)
                .inject(activity)
        }
    }
}
