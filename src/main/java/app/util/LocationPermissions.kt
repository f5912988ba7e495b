package app.util

/** Simple struct to hold location permission flags.  */
class LocationPermissions(
    val coarseLocation: Boolean = false,
    val fineLocation: Boolean = false,
    private val backgroundLocation: Boolean = false
)
