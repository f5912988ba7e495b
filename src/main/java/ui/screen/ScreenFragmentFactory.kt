package ui.screen

import app.component.RakutenCheckComponent
import app.injection.FragmentInjector
import app.mission.MissionDetailFragment

object ScreenFragmentFactory : FragmentInjector<MissionDetailFragment, RakutenCheckComponent, ScreenFactory> {
    /**
     * Created once on first access to the object and reused by every getBuilder call.
     */
    private val factory: ScreenFactory.Factory = ScreenBuilder.factory()
    override fun getBuilder(): ScreenFactory.Factory = factory
}
