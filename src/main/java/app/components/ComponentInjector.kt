/*
 * Builds the ApplicationComponent lazily on first use and reuses it for every later service or
 * activity injection.
 */
package app.components

import android.content.Context
import app.component.RakutenCheckComponent
import app.injection.AppComponentResolver
import teldera.EvnoRaActivity
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService

/**
 * Injects dependencies into an object
 */
interface ComponentInjector {
    companion object {
        private var component: ApplicationComponent? = null

        @JvmStatic
        fun getComponent(context: Context): ApplicationComponent {
            // Only the first caller's context resolves the app component, and later contexts are
            // ignored. The cast throws if the resolved component is not a RakutenCheckComponent.
            if (component == null) {
                component = EvnoRaComponent.factory()
                    .create(AppComponentResolver.getAppComponent(context) as RakutenCheckComponent)
            }

            return component!!
        }

        /**
         * Each call creates a new ServiceComponent for the service and injects into it.
         */
        @JvmStatic
        fun injectService(service: EvnoRaSessionService) =
            getComponent(service).serviceComponentFactory().create(service).inject(service)

        @JvmStatic
        fun injectActivity(activity: EvnoRaActivity) =
            getComponent(activity).activityComponentFactory().create(activity).inject(activity)
    }
}
