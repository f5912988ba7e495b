/*
 * Declares the getter surface of the application-wide dependency graph. It extends AndroidInjector
 * for the base application plus four provider interfaces, and adds one accessor per shared object
 * so callers can pull a dependency directly instead of receiving it through a constructor. A graph
 * exists only after ComponentFactory.create is given the application instance, so each getter is
 * usable only once that instance has been created.
 */
package app.component

import apiclient.ApiComponent
import app.beacon2.BleAvailability
import app.deeplink.AppUtils
import app.deeplink.UrlRouter
import app.di.Component
import app.monitoring.MissionTriggerProcessor
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import events.Loggable
import events.Tracker
import events.TriggerPointListener
import factories.NotificationProvider
import factories.SchedulerProvider
import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule
import ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModule
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor
import navigation.FragmentFactory
import navigation.IntentFactory
import permission.SessionManager

/**
 * The application's graph: injects the application, hands out its modules and services, and builds
 * the per-screen scopes. AppComponentImpl implements it.
 */
interface RakutenCheckComponent :
    AndroidInjector<RakutenCheckBaseApplication>,
    Component,
    ApiComponent,
    NotificationProvider,
    SchedulerProvider {

    fun getLoggable(): Loggable
    fun getAuthTokenSource(): SessionManager
    fun getNetworkResponseReceiver(): NetworkResponseReceiver
    fun getTracker(): Tracker
    fun getScreenTracker(): TriggerPointListener
    /**
     * Returns the same Tracker type as getTracker. Callers choose between the two by method, not
     * by type.
     */
    fun getTriggerProcessor(): Tracker
    fun getServicesModule(): ServicesModule
    fun getBaseComponent(): HasAndroidInjector
    fun getIntentFactory(): IntentFactory
    fun getRPrefsModule(): RPrefsModule
    fun getActivityWatcher(): ActivityWatcher
    fun getUserInfoModule(): UserInfoModule
    fun getMissionTriggerProcessor(): MissionTriggerProcessor
    fun getMissionTriggerResponseProcessor(): MissionTriggerResponseProcessor
    fun getAppVerificationModule(): AppVerificationModule
    fun getAppUtils(): AppUtils
    fun getBleAvailability(): BleAvailability
    fun getFragmentFactory(): FragmentFactory
    fun getDiscoveryModule(): DiscoveryModule
    fun getMyLocationModule(): MyLocationModule
    fun getLightSdkModule(): LightSdkModule
    fun getUrlRouter(): UrlRouter
    /**
     * Both dispatcher getters return CoroutineDispatcher, so the method name is the only thing
     * that tells the default and IO dispatchers apart.
     */
    fun getDefaultDispatcher(): kotlinx.coroutines.CoroutineDispatcher
    fun getIoDispatcher(): kotlinx.coroutines.CoroutineDispatcher

    /**
     * Has a single abstract create method that takes the application and returns the finished
     * graph.
     */
    abstract class ComponentFactory {
        abstract fun create(application: RakutenCheckBaseApplication): RakutenCheckComponent
    }
}
