package scheduling

import android.content.Context
import com.valvilio.check.lib.module.impl.LocationModule
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import java.util.concurrent.TimeUnit

/**
 * When the geofence updates may be scheduled, and the units of their default period.
 */
object SchedulingPolicy {

    /**
     * The updates need a logged-in user and the background location permission, as the worker does.
     */
    @JvmStatic
    fun canSchedule(userInfoModule: UserInfoModule, context: Context): Boolean =
        userInfoModule.isLoggedIn() && LocationModule.hasBackgroundLocationPermission(context)

    @JvmStatic
    fun defaultRepeatUnit(): TimeUnit = TimeUnit.HOURS

    @JvmStatic
    fun defaultFlexUnit(): TimeUnit = TimeUnit.HOURS
}
