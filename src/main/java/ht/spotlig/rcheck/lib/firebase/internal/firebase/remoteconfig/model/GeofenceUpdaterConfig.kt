/*
 * Holds repeat and flex intervals, each paired with a time-unit string.
 */
package ht.spotlig.rcheck.lib.firebase.internal.firebase.remoteconfig.model

data class GeofenceUpdaterConfig (
    val repeatInterval: Long,
    val repeatIntervalTimeUnit: String,
    val flexTimeInterval: Long,
    val flexTimeIntervalUnit: String
)
