/*
 * Binds the Delegator contract to SettingsAct and declares its factory type over
 * RakutenCheckComponent and SettingsPresenter.
 */
package app.settings.inject

import app.component.RakutenCheckComponent
import app.di.Delegator
import ht.spotlig.rcheck.feature.settings.settings.SettingsAct

interface SettingsPresenter : Delegator<SettingsAct> {

    interface Factory: Delegator.DelegatorFactory<SettingsAct, RakutenCheckComponent, SettingsPresenter>

}
