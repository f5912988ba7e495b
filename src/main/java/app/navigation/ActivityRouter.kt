/*
 * Delegator type for RegisterAct; its Factory is typed on RegisterAct, the app component and
 * ActivityRouter.
 */
package app.navigation

import app.component.RakutenCheckComponent
import app.di.Delegator
import app.register.RegisterAct

internal interface ActivityRouter : Delegator<RegisterAct> {

    interface Factory : Delegator.DelegatorFactory<RegisterAct, RakutenCheckComponent, ActivityRouter>
}
