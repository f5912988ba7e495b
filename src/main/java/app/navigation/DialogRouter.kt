/*
 * Delegator type for LogoutDialogFragment; its Factory is typed on that dialog, the app component
 * and DialogRouter.
 */
package app.navigation

import app.component.RakutenCheckComponent
import app.di.Delegator
import app.logout.LogoutDialogFragment

internal interface DialogRouter : Delegator<LogoutDialogFragment> {

    interface Factory : Delegator.DelegatorFactory<LogoutDialogFragment, RakutenCheckComponent, DialogRouter>
}
