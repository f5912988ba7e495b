/*
 * Specializes the Delegator contract for AccountFragment and adds a factory type built over the
 * component.
 */
package app.account.di

import account.ui.AccountFragment
import app.component.RakutenCheckComponent
import app.di.Delegator

interface FragmentLauncherApi : Delegator<AccountFragment> {

    interface FragmentLauncherFactory : Delegator.DelegatorFactory<AccountFragment, RakutenCheckComponent, FragmentLauncherApi>
}
