/*
 * Supplies the fragment injector for the messages tab, using the factory returned by
 * CampaignsComponent.factory() as its builder.
 */
package app.campaigns

import app.component.RakutenCheckComponent
import app.injection.FragmentInjector
import campaigns.CampaignsFragment as MessagesTabComponent

object MessagesTabFactory : FragmentInjector<MessagesTabComponent, RakutenCheckComponent, MessagesTabContract> {

    override val builder: MessagesTabContract.Factory = CampaignsComponent.factory()
}
