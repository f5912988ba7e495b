/*
 * Records launch history in shared preferences and turns activity lifecycle callbacks into
 * analytics events. Construction reads the stored dates, version and launch count, works out
 * whether this is a first launch or a version change, and writes the updated values back before
 * any event is sent. Once register hooks LifecycleTracker into the Application, the started and
 * stopped counts drive launch, install, update and end-session events, and resumes emit visit
 * events. The outer resumePending, firstLaunch and updated flags are state shared between
 * construction and the tracker, and LaunchInfo keeps the activity currently in front.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.Date
import util.AppInfoSource
import prefs.SharedPrefsWriter

internal class LaunchTracker(context: Context) {
    /**
     * True while a session is open: set on the first start of a session and recomputed on every
     * stop as started count greater than stopped count.
     */
    private var resumePending = false

    val launchActivityName: String
    private var firstLaunch: Boolean
    private var updated: Boolean
    /**
     * When false, visit events on resume are skipped, but launch, install, update and end-session
     * events still fire.
     */
    var trackPageViews = true
    private val callbacks = LifecycleTracker()
    /**
     * Holds the values read before this constructor writes its updates, so lastVersionLaunches is
     * the count before the current launch is added.
     */
    val launchInfo: LaunchInfo

    /**
     * Snapshot of stored launch history plus a mutable reference to the activity most recently
     * started or resumed, cleared when that same activity stops.
     */
    class LaunchInfo(
            val lastVersion: String?,
            val lastVersionLaunches: Int,
            val initialLaunchDate: Date,
            val lastLaunchDate: Date,
            val lastUpdateDate: Date
    ) {
        private var currentActivity: Activity? = null

        val activity: Activity?
            get() = currentActivity

        fun setActivity(nextPage: Activity?) {
            this.currentActivity = nextPage
        }
    }

    init {
        val now = Date()
        val versionName = getVersionName()
        launchActivityName = resolveLaunchActivity(context)

        // Each read passes -1 as the default, which dateOrFallback maps to now, so a missing key
        // yields the current time.
        val initialLaunchDate = dateOrFallback(
                SharedPrefsWriter.getLong(
                        context,
                        FILE_LAUNCH_INFORMATION,
                        FIELD_INITIAL_LAUNCH_DATE, -1
                ),
                now
        )
        val lastUpdateDate = dateOrFallback(
                SharedPrefsWriter.getLong(
                        context,
                        FILE_LAUNCH_INFORMATION,
                        FIELD_LAST_UPDATE_DATE, -1
                ),
                now
        )
        val lastLaunchDate = dateOrFallback(
                SharedPrefsWriter.getLong(
                        context,
                        FILE_LAUNCH_INFORMATION,
                        FIELD_LAST_LAUNCH_DATE, -1
                ),
                now
        )
        // A missing count defaults to 0.
        val lastVersionLaunches = SharedPrefsWriter.getInt(
                context,
                FILE_LAUNCH_INFORMATION,
                FIELD_LAST_VERSION_LAUNCHES, 0
        )
        var lastVersion: String? = SharedPrefsWriter.getString(
                context,
                FILE_LAUNCH_INFORMATION,
                FIELD_LAST_VERSION, null
        )
        // With no stored version the current one is saved first, so a fresh install is not later
        // seen as a version change.
        if (lastVersion == null && versionName != null) {
            SharedPrefsWriter.putString(
                    context,
                    FILE_LAUNCH_INFORMATION,
                    FIELD_LAST_VERSION,
                    versionName
            )
            lastVersion = versionName
        }
        launchInfo = LaunchInfo(
                lastVersion,
                lastVersionLaunches,
                initialLaunchDate,
                lastLaunchDate,
                lastUpdateDate
        )

        // True only when the stored initial date was missing, since dateOrFallback then returns
        // this same now; later launches keep the first stored time.
        firstLaunch = initialLaunchDate == now
        if (firstLaunch) {
            SharedPrefsWriter.putLong(
                    context,
                    FILE_LAUNCH_INFORMATION,
                    FIELD_INITIAL_LAUNCH_DATE,
                    now.time
            )
        }

        // Example: stored "1.0" and current "1.1" make updated true and reset the counter to 1; if
        // the current version name is null while one is stored, updated is true yet nothing is
        // written.
        updated = lastVersion != versionName
        if (updated) {
            if (versionName != null) {
                SharedPrefsWriter.putString(
                        context,
                        FILE_LAUNCH_INFORMATION,
                        FIELD_LAST_VERSION,
                        versionName
                )
                SharedPrefsWriter.putLong(
                        context,
                        FILE_LAUNCH_INFORMATION,
                        FIELD_LAST_UPDATE_DATE,
                        now.time
                )
                SharedPrefsWriter.putInt(
                        context,
                        FILE_LAUNCH_INFORMATION,
                        FIELD_LAST_VERSION_LAUNCHES,
                        1
                )
            }
        } else {
            // Same version: a stored count of 4 becomes 5.
            SharedPrefsWriter.putInt(
                    context,
                    FILE_LAUNCH_INFORMATION,
                    FIELD_LAST_VERSION_LAUNCHES,
                    lastVersionLaunches + 1
            )
        }
        // Written on every launch, after the snapshot above was taken.
        SharedPrefsWriter.putLong(
                context,
                FILE_LAUNCH_INFORMATION,
                FIELD_LAST_LAUNCH_DATE,
                now.time
        )

        unregisterLifecycleCallbacks(context)
    }

    private fun getVersionName(): String? {
        return AppInfoSource.getInstance().versionName
    }

    /**
     * Returns `dateInMilliseconds` if it is valid, and `fallback`
     * otherwise.
     */
    private fun dateOrFallback(dateInMilliseconds: Long, fallback: Date): Date = when (dateInMilliseconds) {
        -1L -> fallback
        else -> Date(dateInMilliseconds)
    }

    /**
     * Class name of the launcher activity component, or an empty string when the package name or
     * launch intent is missing.
     */
    private fun resolveLaunchActivity(context: Context): String {
        val packageName = context.packageName
        if (packageName != null) {
            val packageManager = context.packageManager
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                return FactoryLoader.getComponentClassName(launchIntent)
            }
        }
        return ""
    }

    private fun unregisterLifecycleCallbacks(context: Context) {
        val application = context.applicationContext as Application
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Callbacks only run after this is called; constructing the tracker does not register them.
     */
    fun register(context: Context) {
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    inner class LifecycleTracker : Application.ActivityLifecycleCallbacks {
        private var startedCount = 0
        private var stoppedCount = 0
        private var createdCount = 0
        private var destroyedCount = 0
        /**
         * Set on each start and cleared on each resume, so a resume with no start before it, such
         * as after a pause only, sends no visit event.
         */
        private var awaitingResume = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createdCount++
        }

        override fun onActivityDestroyed(activity: Activity) {
            // When destroyed catches up with created, no activity is left, so AnalyticsManager is
            // started and tracking stops.
            destroyedCount++

            if (createdCount <= destroyedCount) {
                AnalyticsManager.getInstanceOrNull()?.start()

                // All activities have been destroyed so there will be nothing for the lifecycle
                // tracker so we can unregister it.
                unregisterLifecycleCallbacks(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            launchInfo.setActivity(activity)
            if (trackPageViews && awaitingResume) {
                val data = activity.intent.data
                // The visit carries the reference model only when the intent's data Uri parses
                // into a ServiceConfiguration that reports itself valid; otherwise a plain visit
                // is sent.
                val ref = data?.let { ServiceConfiguration.fromUri(it) }
                if (ref != null && ref.isValid) {
                    AnalyticsEvent(
                            EVENT_VISIT,
                            mapOf(KEY_REF_MODEL to ref)
                    ).track()
                } else {
                    AnalyticsEvent(EVENT_VISIT, null).track()
                }
            }
            awaitingResume = false
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++

            launchInfo.setActivity(activity)

            // Runs only on the first start of a session. First-open and update events are each
            // sent at most once per tracker because their flags are cleared, and both also send an
            // install event. The launch event is sent at every new session.
            if (!resumePending) {
                if (firstLaunch) {
                    AnalyticsEvent(EVENT_APP_FIRST_OPEN, null).track()
                    AnalyticsEvent(EVENT_APP_INSTALL, null).track()
                    firstLaunch = false
                }
                if (updated) {
                    AnalyticsEvent(EVENT_APP_UPDATE, null).track()
                    AnalyticsEvent(EVENT_APP_INSTALL, null).track()
                    updated = false
                }
                AnalyticsEvent(EVENT_APP_OPEN, null).track()
                resumePending = true
            }

            awaitingResume = true
        }

        override fun onActivityStopped(activity: Activity) {
            stoppedCount++

            resumePending = startedCount > stoppedCount
            // Example: A starts (1 started), B starts (2), A stops (1 stopped) and the session
            // stays open; B stops (2 stopped), 2 > 2 is false, so end session is tracked and the
            // manager flushed, and the next start opens a new session.
            if (!resumePending) {
                AnalyticsEvent(EVENT_APP_END_SESSION, null).track()
                AnalyticsManager.getInstanceOrNull()?.flush()
            }
            // Clears the reference only if the stopped activity is still the current one, so a
            // newer activity started before this stop stays recorded.
            if (launchInfo.activity == activity) {
                launchInfo.setActivity(null)
            }
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    }

    companion object {
        /**
         * Preference file name and keys under which the launch history is stored.
         */
        private const val FILE_LAUNCH_INFORMATION = "com.valvilio.esd.sdk.analytics.launchInformation"
        private const val FIELD_INITIAL_LAUNCH_DATE = "initialLaunchDate"
        private const val FIELD_LAST_UPDATE_DATE = "lastUpdateDate"
        private const val FIELD_LAST_LAUNCH_DATE = "lastLaunchDate"
        private const val FIELD_LAST_VERSION_LAUNCHES = "lastVersionLaunches"
        private const val FIELD_LAST_VERSION = "lastVersion"

        /**
         * Event names and the attribute key sent with visit events.
         */
        private const val EVENT_VISIT = "_rem_visit"
        private const val EVENT_APP_FIRST_OPEN = "_rem_init_launch"
        private const val EVENT_APP_INSTALL = "_rem_install"
        private const val EVENT_APP_UPDATE = "_rem_update"
        private const val EVENT_APP_OPEN = "_rem_launch"
        private const val EVENT_APP_END_SESSION = "_rem_end_session"
        private const val KEY_REF_MODEL = "ref_model"
    }
}
