package screen

import component.AppComponent
import app.di.Delegator
import app.nearby.NearbyPlacesFragment

interface ScreenController : Delegator<NearbyPlacesFragment> {
    /**
     * A fun interface, so a lambda can serve as the factory for NearbyPlacesFragment controllers.
     */
    fun interface ScreenControllerFactory : Delegator.DelegatorFactory<NearbyPlacesFragment, AppComponent, ScreenController>
}
