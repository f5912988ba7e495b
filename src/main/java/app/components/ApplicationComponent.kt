/*
 * Exposes the factories for service and activity components, and is itself created from the
 * app-wide RakutenCheckComponent.
 */
package app.components

import app.component.RakutenCheckComponent

interface ApplicationComponent {
    fun serviceComponentFactory(): ServiceComponent.ServiceComponentFactory

    fun activityComponentFactory(): ActivityComponent.ActivityComponentFactory

    interface ApplicationComponentFactory {
        fun create(appComponent: RakutenCheckComponent): ApplicationComponent
    }
}
