/*
 * Singleton injector for MissionDetailFragment. Its builder comes from ScreenBuilder.factory()
 * when the object first initializes.
 */
package ui.screen

import app.component.RakutenCheckComponent
import app.injection.FragmentInjector
import app.mission.MissionDetailFragment

object ScreenFragmentFactory : FragmentInjector<MissionDetailFragment, RakutenCheckComponent, ScreenFactory> {
    override val builder: ScreenFactory.Factory = ScreenBuilder.factory()
}
