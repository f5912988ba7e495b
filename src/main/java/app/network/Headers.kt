package app.network

import android.location.Location
import android.text.TextUtils

/**
 * Data class used to add header values to requests.
 *
 * @property authKey User's authKey
 * @property location User's current [android.location.Location]
 * @property referenceId Request ID
 * @property userAgent User's android UA
 */
internal data class Headers(
    val referenceId: String,
    val authKey: String?,
    val location: Location?,
    val userAgent: String,
    val uuid: String
) {

    fun toHeaderMap(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        try {
            // X-Authkey is left out when authKey is null or empty, so the !! below cannot throw.
            if (!TextUtils.isEmpty(authKey)) {
                map["X-Authkey"] = authKey!!
            }
            // With no location, both coordinates are sent as the text "null", because toString on
            // a null Double gives that.
            map["X-Latitude"] = location?.latitude.toString()
            map["X-Longitude"] = location?.longitude.toString()
            map["X-Reference-Id"] = referenceId
            map["X-UA"] = userAgent
            map["X-UUID"] = uuid
            // The same userAgent value is sent both here and as X-UA.
            map["User-Agent"] = userAgent
        } catch (e: Throwable) {
            // Do nothing
        }
        return map
    }
}
