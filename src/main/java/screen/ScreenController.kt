package screen

import app.component.RakutenCheckComponent
import app.di.Delegator
import app.nearby.NearbyPlacesFragment

interface ScreenController : Delegator<NearbyPlacesFragment> {
    /**
     * A fun interface, so a lambda can serve as the factory for NearbyPlacesFragment controllers.
     */
    fun interface ScreenControllerFactory : Delegator.DelegatorFactory<NearbyPlacesFragment, RakutenCheckComponent, ScreenController>
}
