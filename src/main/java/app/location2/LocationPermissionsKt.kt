/*
 * Location permission helpers: fixed arrays for the foreground pair and for that pair plus
 * background location, and list checks for fine or coarse location or for a listed permission that
 * counts as denied.
 */
@file:JvmName("LocationPermissionsKt")

package app.location2

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import ht.spotlig.lib.permission.Permissions

internal fun getLocationPermissions() = locationPermissions

internal fun getBackgroundLocationPermissions() = backgroundLocationPermissions

internal fun List<String>.containsFineLocation() = contains(ACCESS_FINE_LOCATION)

internal fun List<String>.containsCoarseLocation() = contains(ACCESS_COARSE_LOCATION)

internal fun List<String>.isCoarseLocationDenied(context: Context) = isPermissionDenied(context, ACCESS_COARSE_LOCATION)

/**
 * Denied means the list contains the permission and Permissions.shouldShowRationale returns false
 * for it; a permission absent from the list is never reported as denied.
 */
internal fun List<String>.isPermissionDenied(context: Context, permission: String) =
    contains(permission) && !Permissions.shouldShowRationale(context, permission)

private val locationPermissions = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

private val backgroundLocationPermissions = arrayOf(
    ACCESS_FINE_LOCATION,
    ACCESS_COARSE_LOCATION,
    ACCESS_BACKGROUND_LOCATION
)
