package app.component

import factories.NotificationProvider
import factories.SchedulerProvider
import ca.DelegatorOwner
import aj.ConfigComponent
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication
import apiclient.ApiComponent
import navigation.FragmentFactory
import navigation.IntentFactory
import permission.SessionManager
import ui.UiComponent
import vh.ViewComponent
import app.deeplink.AppUtils
import app.deeplink.UrlRouter

/**
 * One component type covers all the listed interfaces, so a single instance serves as each of
 * them.
 */
interface RakutenCheckComponent :
    AndroidInjector<RakutenCheckBaseApplication>,
    DelegatorOwner,
    UiComponent,
    ViewComponent,
    ConfigComponent,
    ApiComponent,
    NotificationProvider,
    SchedulerProvider {

    fun getCoreComponent(): SessionManager

    fun getBaseComponent(): HasAndroidInjector

    fun getDataStore(): IntentFactory

    fun getRepository(): AppUtils

    fun getPreferences(): FragmentFactory

    fun getUserRepository(): UrlRouter

    /**
     * Builds the component for the given application instance.
     */
    abstract class ComponentFactory {
        abstract fun create(application: RakutenCheckBaseApplication): RakutenCheckComponent
    }
}
