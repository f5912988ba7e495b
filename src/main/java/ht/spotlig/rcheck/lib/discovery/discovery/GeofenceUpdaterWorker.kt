/*
 * Downloads geofence pushes from the API and registers those whose validity window contains the
 * current time as geofence discoverables with the SDK's discovery service. The companion builds
 * one-time and periodic requests that both require a network connection, and it enqueues them only
 * when SchedulingPolicy.canSchedule allows. The periodic timing is read from a JSON remote config
 * string, with defaults when that string is absent or unparseable. doWork first checks login and
 * background location permission, stopping periodic runs if either check fails, then fetches,
 * filters and registers the pushes. The nested factory supplies the worker's dependencies, taking
 * the GeofenceApi from its provider on each creation.
 */
package ht.spotlig.rcheck.lib.discovery.discovery

import android.content.Context
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import api.GeofenceApi
import app.beacon3.RegionType
import app.deeplink.DateLocationUtils
import app.deeplink.toTimeUnit
import app.util2.Logger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.valvilio.check.lib.module.impl.LocationModule
import hirondelle.date4j.DateTime
import ht.spotlig.lightsdk.discovery.Discoverable
import ht.spotlig.lightsdk.discovery.geofence.model.GeofenceDiscoverable.GeofenceDiscoverableFactory
import ht.spotlig.rcheck.api.model.GeofencePush
import ht.spotlig.rcheck.api.model.GeofencePushes
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import ht.spotlig.rcheck.lib.firebase.internal.firebase.remoteconfig.model.GeofenceUpdaterConfig
import java.util.TimeZone
import scheduling.SchedulingPolicy
import worker.WorkerFactory

class GeofenceUpdaterWorker(
    context: Context,
    params: WorkerParameters,
    private val systemApi: GeofenceApi,
    private val lightSdkModule: LightSdkModule,
    private val userInfoModule: UserInfoModule,
    private val firebaseRemoteConfig: FirebaseRemoteConfig
) : Worker(context, params) {

    companion object {

        /**
         * The one-time tag differs from the periodic tag, so cancelPeriodic never removes a
         * pending one-time update.
         */
        private fun oneTimeRequest(): WorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            return OneTimeWorkRequest.Builder(GeofenceUpdaterWorker::class.java)
                .addTag("GeofenceUpdaterWorker:onetime")
                .setConstraints(constraints)
                .build()
        }

        private fun periodicRequest(config: GeofenceUpdaterConfig?): WorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Each missing field falls back on its own; with a null config the request repeats
            // every 12 and flexes 6, in SchedulingPolicy's default units.
            val repeatInterval = config?.repeatInterval ?: 12L
            val repeatIntervalTimeUnit = config?.repeatIntervalTimeUnit?.toTimeUnit() ?: SchedulingPolicy.defaultRepeatUnit()
            val flexTimeInterval = config?.flexTimeInterval ?: 6L
            val flexTimeIntervalUnit = config?.flexTimeIntervalUnit?.toTimeUnit() ?: SchedulingPolicy.defaultFlexUnit()
            Logger.debug("GeofenceUpdaterWorker", "repeatInterval: $repeatInterval, repeatIntervalTimeUnit: $repeatIntervalTimeUnit, flexTimeInterval: $flexTimeInterval, flexTimeIntervalUnit: $flexTimeIntervalUnit")

            return PeriodicWorkRequest.Builder(
                GeofenceUpdaterWorker::class.java,
                repeatInterval,
                repeatIntervalTimeUnit,
                flexTimeInterval,
                flexTimeIntervalUnit
            )
                .addTag("GeofenceUpdaterWorker:periodic")
                .setConstraints(constraints)
                .build()
        }

        @JvmStatic
        fun scheduleOneTime(context: Context, userInfoModule: UserInfoModule) {
            if (SchedulingPolicy.canSchedule(userInfoModule, context)) {
                val workRequest = oneTimeRequest()
                WorkManager.getInstance(context).enqueue(workRequest)
                Logger.debug("GeofenceUpdaterWorker", "one time update scheduled")
            } else {
                Logger.debug("GeofenceUpdaterWorker", "one time update cannot be scheduled")
            }
        }

        @JvmStatic
        fun schedulePeriodic(
            context: Context,
            userInfoModule: UserInfoModule,
            firebaseRemoteConfig: FirebaseRemoteConfig
        ) {
            // enqueue adds a new request on every call, so existing periodic work is cancelled
            // first to avoid running several chains side by side.
            cancelPeriodic(context)
            // A thrown parse error and a null result from Gson both leave config null, which makes
            // periodicRequest use its defaults.
            val config = try {
                val jsonConfig = firebaseRemoteConfig.getString("geofence_updater_config")
                Gson().fromJson(jsonConfig, GeofenceUpdaterConfig::class.java)
            } catch (e: Exception) {
                null
            }
            // The cancellation above has already happened, so a refused schedule leaves no
            // periodic work at all.
            if (SchedulingPolicy.canSchedule(userInfoModule, context)) {
                val workRequest = periodicRequest(config)
                WorkManager.getInstance(context).enqueue(workRequest)
                Logger.debug("GeofenceUpdaterWorker", "periodic updates scheduled")
            } else {
                Logger.debug("GeofenceUpdaterWorker", "periodic updates cannot be scheduled")
            }
        }

        @JvmStatic
        fun cancelPeriodic(context: Context) {
            Logger.debug("GeofenceUpdaterWorker", "stopping periodic updates")
            WorkManager.getInstance(context)
                .cancelAllWorkByTag("GeofenceUpdaterWorker:periodic")
        }
    }

    override fun doWork(): ListenableWorker.Result {
        Logger.debug("GeofenceUpdaterWorker", "doing work")
        // Cancelling by tag also stops the periodic chain this run belongs to, so the worker does
        // not keep waking up for a user who cannot receive geofences.
        if (!userInfoModule.isLoggedIn()) {
            Logger.debug("GeofenceUpdaterWorker", "not registered")
            cancelPeriodic(this.applicationContext)
            return ListenableWorker.Result.failure()
        }
        if (!LocationModule.hasBackgroundLocationPermission(this.applicationContext)) {
            Logger.debug("GeofenceUpdaterWorker", "no location permission")
            cancelPeriodic(this.applicationContext)
            return ListenableWorker.Result.failure()
        }
        // Fetch and activate new parameters
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            Logger.debug("GeofenceUpdaterWorker", "Firebase remote config parameter fetch and activate: ${task.isSuccessful}")
        }
        // A null response returns retry, which lets WorkManager run this request again. An
        // exception instead re-enqueues periodic work, which cancels the current chain, and then
        // fails this run.
        val geofencePushes = try {
            fetchGeofencePushes() ?: return ListenableWorker.Result.retry()
        } catch (e: Exception) {
            schedulePeriodic(applicationContext, userInfoModule, firebaseRemoteConfig)
            return ListenableWorker.Result.failure()
        }
        val lightSdk = lightSdkModule.getWrapper()
        // The geofence region is started even when no discoverable ends up being registered below.
        lightSdk.discoveryService().startRegion(RegionType.GEOFENCE)
        // now carries the device zone, while the push dates are parsed without a zone, so the
        // comparison is in local wall-clock time.
        val now = DateTime.now(TimeZone.getDefault())
        val discoverables = ArrayList<Discoverable>()
        geofencePushes.geofencePushes.forEach { geofencePush ->
            val (validFrom, validUntil) = geofencePush.dateRange()
            // Both bounds are inclusive, so a push is in range at exactly its start or end time.
            if (now.gteq(validFrom) && now.lteq(validUntil)) {
                Logger.debug("GeofenceUpdaterWorker", "Valid geofence ID : ${geofencePush.id}")
                // A push whose end equals now passes the range check but gets 0 seconds here, and
                // the positive check below drops it.
                val expiresIn = DateLocationUtils.timeDifferenceSeconds(now, validUntil)
                Logger.debug("GeofenceUpdaterWorker", "Expires in (s) : $expiresIn")
                if (expiresIn > 0) {
                    Logger.debug("GeofenceUpdaterWorker", "Setting geofence with lat/lon (${geofencePush.centerLat}/${geofencePush.centerLon})")
                    // loiteringDelay is treated as seconds and scaled, so 30 becomes 30000 ms; the
                    // id is passed as a string and the radius as a float.
                    discoverables += GeofenceDiscoverableFactory.createGeofenceDiscoverable(
                        geofencePush.id.toString(),
                        geofencePush.centerLat,
                        geofencePush.centerLon,
                        geofencePush.radius.toFloat(),
                        geofencePush.loiteringDelay * 1000L, // to milliseconds
                        expiresIn
                    )
                }
            }
        }
        // Nothing is registered when the list is empty, so the discovery service is not called
        // with an empty array.
        if (discoverables.isNotEmpty()) {
            Logger.debug("GeofenceUpdaterWorker", "adding ${discoverables.size} discoverables")
            lightSdk.discoveryService().registerDiscoverables(*discoverables.toTypedArray())
        }
        Logger.debug("GeofenceUpdaterWorker", "Finished work")
        return ListenableWorker.Result.success()
    }

    private fun fetchGeofencePushes(): GeofencePushes? {
        // A null result makes doWork return retry rather than failure.
        return systemApi.getGeofencePushes()
    }

    /**
     * The end of the range is widened unless it has a time of day, so a push stays valid until late on its
     * end date.
     */
    private fun GeofencePush.dateRange(): Pair<DateTime, DateTime> {
        val validFrom = DateTime(this.validFrom)
        // unless it has a time of day, the end date is moved forward by 23:59
        val validUntil = DateTime(this.validUntil).let {
            // An end that already has a time of day is kept as given.
            if (it.hasHourMinuteSecond()) return@let it
            // The seconds stay at zero, so a date-only end becomes 23:59:00; a run at 23:59:30
            // that same day falls outside the window.
            it.plus(0, 0, 0, 23, 59, 0, 0, DateTime.DayOverflow.Spillover)
        }
        return Pair(validFrom, validUntil)
    }

    /**
     * Receives the dependencies that WorkManager cannot pass through WorkerParameters and hands
     * them to each worker it builds.
     */
    class GeofenceUpdaterWorkerFactory(
        private val systemApiProvider: javax.inject.Provider<GeofenceApi>,
        private val lightSdkModule: LightSdkModule,
        private val userInfoModule: UserInfoModule,
        private val firebaseRemoteConfig: FirebaseRemoteConfig
    ) :
        WorkerFactory {

        /**
         * The provider's get() is called for every worker, while the other three dependencies are
         * shared by all workers this factory creates.
         */
        override fun createWorker(context: Context, params: WorkerParameters): GeofenceUpdaterWorker =
            GeofenceUpdaterWorker(
                context,
                params,
                systemApiProvider.get(),
                lightSdkModule,
                userInfoModule,
                firebaseRemoteConfig
            )
    }
}
