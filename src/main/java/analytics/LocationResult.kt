package analytics

import android.location.Location

/** The newest location fix read so far ([LocationFetcher]). */
internal class LocationResult {
    var location: Location? = null
        private set

    /** Keeps the given fix unless it is missing or older than the one kept. */
    fun update(fix: Location?) {
        if (fix != null && (location == null || fix.time >= location!!.time)) location = fix
    }
}
