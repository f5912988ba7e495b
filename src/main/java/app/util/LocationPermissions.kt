package app.util

/** Simple struct to hold location permission flags.  */
class LocationPermissions(
    val coarse: Boolean = false,
    val fine: Boolean = false,
    val background: Boolean = false
)
