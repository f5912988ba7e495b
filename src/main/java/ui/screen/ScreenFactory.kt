/*
 * Specializes Delegator for MissionDetailFragment. The nested Factory fixes the component type as
 * RakutenCheckComponent.
 */
package ui.screen

import app.component.RakutenCheckComponent
import app.di.Delegator
import app.mission.MissionDetailFragment

interface ScreenFactory : Delegator<MissionDetailFragment> {
    interface Factory : Delegator.DelegatorFactory<MissionDetailFragment, RakutenCheckComponent, ScreenFactory>
}
