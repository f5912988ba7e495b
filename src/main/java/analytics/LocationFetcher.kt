/*
 * Reads the device's last known location from the passive and network providers, gated by the
 * app's location permissions, and collects it in one LocationResult. getLocation re-checks
 * permissions on every call and asks the passive provider when fine location is granted. It falls
 * back to the network provider, under coarse permission, only when the passive fix is missing or
 * older than an hour. The same LocationResult object is updated and returned each time.
 * isLocationAvailable uses the same permission checks but only asks whether providers are enabled.
 */
package analytics

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import java.util.Date

internal class LocationFetcher(private val context: Context) {

    private var locationManager: LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    private var locationResult: LocationResult = LocationResult()

    /**
     * Holds result codes from checkPermission, compared against PERMISSION_GRANTED. Both fields
     * are refreshed by updatePermissions before every read.
     */
    private var fineLocationGranted = 0

    private var coarseLocationGranted = 0

    private val logger = AnalyticsModule()

    private fun updatePermissions() {
        fineLocationGranted = context.packageManager.checkPermission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            context.packageName
        )
        coarseLocationGranted = context.packageManager.checkPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            context.packageName
        )
    }

    /**
     * Returns null when there is no LocationManager, when the provider is disabled, or when the
     * provider has no last fix.
     */
    private fun getLastLocation(provider: String): Location? {
        val locationManager = this.locationManager
        var location: Location? = null
        if (locationManager?.isProviderEnabled(provider) == true) {
            location = locationManager.getLastKnownLocation(provider)
        } else {
            logger.debug("Provider %s not enabled", provider)
        }
        return location
    }

    /**
     * Fetch location data and update LocationResult
     */
    private fun refreshLocation() {
        updatePermissions()

        var passiveLocation: Location? = null

        if (fineLocationGranted == PackageManager.PERMISSION_GRANTED) {
            // Last location from passive provider.
            passiveLocation = getLastLocation(LocationManager.PASSIVE_PROVIDER)
            locationResult.update(passiveLocation)
        } else {
            logger.debug("Application does not have ACCESS_FINE_LOCATION permission")
        }

        if (coarseLocationGranted == PackageManager.PERMISSION_GRANTED) {
            // The threshold is 3,600,000 ms, or one hour. A passive fix taken 90 minutes ago is
            // older than now minus one hour, so the network provider is asked as well, and its
            // result is passed to update after the passive one.
            if (passiveLocation == null ||
                passiveLocation.time < Date().time - LOCATION_ACCEPTABLE_THRESHOLD
            ) {
                // No recent passive location available. Try to get last
                // location from network
                val networkLocation =
                    getLastLocation(LocationManager.NETWORK_PROVIDER)
                locationResult.update(networkLocation)
            }
        } else {
            logger.debug("Application does not have ACCESS_COARSE_LOCATION permission")
        }
    }

    /**
     * Get location data
     */
    fun getLocation(): LocationResult {
        refreshLocation()
        return locationResult
    }

    /**
     * Return true if any location provider is
     * available.
     */
    fun isLocationAvailable(): Boolean {
        updatePermissions()

        // Checks the coarse permission with the network provider first, then the fine permission
        // with the passive provider. A true result means only that a provider is enabled, not that
        // getLocation will find a fix.
        if (coarseLocationGranted == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null && locationManager!!.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                )
            ) {
                return true
            }
        }

        if (fineLocationGranted == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null && locationManager!!.isProviderEnabled(
                    LocationManager.PASSIVE_PROVIDER
                )
            ) {
                return true
            }
        }

        return false
    }

    companion object {
        // Maximum age in milliseconds of a passive location before the network provider is asked
        private const val LOCATION_ACCEPTABLE_THRESHOLD = 3600000L
    }
}
