package nearbyinject

import app.component.RakutenCheckComponent
import app.injection.FragmentInjector
import app.nearby.NearbyPlacesFragment
import screen.NearbyComponent
import screen.ScreenController

/**
 * Injects the nearby tab's host fragment through [NearbyComponent].
 */
internal object NearbyInjector : FragmentInjector<NearbyPlacesFragment, RakutenCheckComponent, ScreenController> {
    override val builder: ScreenController.ScreenControllerFactory = NearbyComponent.builder()
}
