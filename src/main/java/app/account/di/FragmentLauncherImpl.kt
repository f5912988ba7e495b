/*
 * A singleton FragmentInjector for AccountFragment. Its builder is the factory returned by
 * AccountComponent.builder(), typed as FragmentLauncherFactory.
 */
package app.account.di

import account.ui.AccountFragment
import app.component.RakutenCheckComponent
import app.injection.FragmentInjector

object FragmentLauncherImpl : FragmentInjector<AccountFragment, RakutenCheckComponent, FragmentLauncherApi> {
    override val builder: FragmentLauncherApi.FragmentLauncherFactory = AccountComponent.builder()
}
