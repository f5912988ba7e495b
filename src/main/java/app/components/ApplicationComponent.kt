package app.components

import app.component.RakutenCheckComponent

/**
 * Created once from the app-wide RakutenCheckComponent. It hands out service and activity
 * factories.
 */
interface ApplicationComponent {
    val serviceComponentFactory: ServiceComponent.ServiceComponentFactory

    val activityComponentFactory: ActivityComponent.ActivityComponentFactory

    interface ApplicationComponentFactory {
        fun create(appComponent: RakutenCheckComponent): ApplicationComponent
    }
}
