package app.account.di

import accountui.AccountFragment
import app.component.RakutenCheckComponent
import app.injection.FragmentInjector

object FragmentLauncherImpl : FragmentInjector<AccountFragment, RakutenCheckComponent, FragmentLauncherApi> {
    /**
     * AccountComponent.factory() must return a FragmentLauncherFactory for this to compile.
     */
    override val factory: FragmentLauncherApi.FragmentLauncherFactory = AccountComponent.factory()
}
