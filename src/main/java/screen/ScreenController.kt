package screen

import app.component.RakutenCheckComponent
import app.di.Delegator
import app.nearby.NearbyPlacesFragment

/**
 * Delegator bound to the nearby tab's host fragment, with a factory typed by the app component.
 */
internal interface ScreenController : Delegator<NearbyPlacesFragment> {

    interface ScreenControllerFactory : Delegator.DelegatorFactory<NearbyPlacesFragment, RakutenCheckComponent, ScreenController>
}
