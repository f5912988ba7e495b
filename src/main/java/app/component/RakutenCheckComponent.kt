package app.component

import api.AccountService
import api.AuthRepository
import api.AuthService
import api.AuthSession
import api.AuthorizedApi
import api.GeofenceApi
import api.CheckinService
import api.LocationSettings
import api.LoginService
import api.NetworkApi
import api.SessionRepository
import api.SettingsRepository
import api.SettingsService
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
import events.TriggerProcessor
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

    fun getPermissionManager(): Loggable
    fun getSettingsService(): SettingsService
    fun getAuthTokenSource(): SessionManager
    fun getSettingsRepository(): SettingsRepository
    fun getAuthService(): AuthService
    fun getAuthorizedApi(): AuthorizedApi
    fun getNetworkResponseReceiver(): NetworkResponseReceiver
    fun getLoginService(): LoginService
    fun getAccountService(): AccountService
    fun getTracker(): Tracker
    fun getTriggerProcessor(): TriggerProcessor
    fun getCheckinService(): CheckinService
    fun getCheckinManager(): GeofenceApi
    fun getServicesModule(): ServicesModule
    fun getBaseComponent(): HasAndroidInjector
    fun getIntentFactory(): IntentFactory
    fun getAuthSession(): AuthSession
    fun getAuthRepository(): AuthRepository
    fun getRPrefsModule(): RPrefsModule
    fun getActivityWatcher(): ActivityWatcher
    fun getUserInfoModule(): UserInfoModule
    fun getLocationSettings(): LocationSettings
    fun getNetworkApi(): NetworkApi
    fun getMissionTriggerProcessor(): MissionTriggerProcessor
    fun getMissionTriggerResponseProcessor(): MissionTriggerResponseProcessor
    fun getAppVerificationModule(): AppVerificationModule
    fun getRepository(): AppUtils
    fun getSessionRepository(): SessionRepository
    fun getGeofenceManager(): BleAvailability
    fun getFragmentFactory(): FragmentFactory
    fun getDiscoveryModule(): DiscoveryModule
    fun getMyLocationModule(): MyLocationModule
    fun getLightSdkModule(): LightSdkModule
    fun getSdkVersion(): String
    fun getUserRepository(): UrlRouter

    /**
     * Builds the component for the given application instance.
     */
    abstract class ComponentFactory {
        abstract fun create(application: RakutenCheckBaseApplication): RakutenCheckComponent
    }
}
