/*
 * Subclass whose factories pass a new instance and NearbyPlacesPresenter.Parameters to
 * AppUtils.attachParcelable.
 */
package nearby.ui

import android.os.Parcelable
import app.deeplink.AppUtils
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter

internal class NearbyPlacesFragment : app.nearby.NearbyPlacesFragment() {
    companion object {
        fun create(params: NearbyPlacesPresenter.Parameters): NearbyPlacesFragment =
            AppUtils.attachParcelable(NearbyPlacesFragment(), params)

        @JvmStatic
        fun <T: Parcelable> createFromParcelable(params: T) =
            if (params is NearbyPlacesPresenter.Parameters) {
                create(params)
            } else {
                create(NearbyPlacesPresenter.Parameters())
            }
    }
}
