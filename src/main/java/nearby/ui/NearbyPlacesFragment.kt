package nearby.ui

import android.os.Parcelable
import app.deeplink.AppUtils
import app.nearby.BaseNearbyPlacesFragment
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter

class NearbyPlacesFragment : BaseNearbyPlacesFragment() {
    companion object {
        fun create(params: NearbyPlacesPresenter.Parameters): NearbyPlacesFragment =
            AppUtils.setArguments(NearbyPlacesFragment(), params)

        @JvmStatic
        fun <T: Parcelable> createFromParcelable(params: T) =
            if (params is NearbyPlacesPresenter.Parameters) {
                create(params)
            } else {
                create(NearbyPlacesPresenter.Parameters())
            }
    }
}
