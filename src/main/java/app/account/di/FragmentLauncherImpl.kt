package app.account.di

import accountui.AccountFragment
import component.AppComponent
import app.injection.FragmentInjector

object FragmentLauncherImpl : FragmentInjector<AccountFragment, AppComponent, FragmentLauncherApi> {
    /**
     * AccountComponent.factory() must return a FragmentLauncherFactory for this to compile.
     */
    override val factory: FragmentLauncherApi.FragmentLauncherFactory = AccountComponent.factory()
}
