package app.account.di

import accountui.AccountFragment
import component.AppComponent
import app.di.Delegator

/**
 * Delegator bound to AccountFragment, with a factory typed by AppComponent.
 */
interface FragmentLauncherApi : Delegator<AccountFragment> {

    interface FragmentLauncherFactory : Delegator.DelegatorFactory<AccountFragment, AppComponent, FragmentLauncherApi>
}
