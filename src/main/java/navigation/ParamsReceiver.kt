package navigation

import android.os.Parcelable
import app.monitoring.MissionGuideInstaller
import app.monitoring.triggers.AnalyticsScreenAware

/**
 * Implementers also take on the analytics-screen and mission-guide contracts.
 */
interface ParamsReceiver<T : Parcelable> : AnalyticsScreenAware, MissionGuideInstaller {
    /**
     * The starting parameters of a `Mvp` implementation view or dialogs.
     */
    fun onParamsReceived(params: T)
}
