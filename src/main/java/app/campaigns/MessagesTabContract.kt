/*
 * Declares the messages tab's delegator contract and its factory type, which is bound to
 * RakutenCheckComponent.
 */
package app.campaigns

import app.component.RakutenCheckComponent
import app.di.Delegator
import campaigns.CampaignsFragment as MessagesTabComponent

interface MessagesTabContract : Delegator<MessagesTabComponent> {

    interface Factory : Delegator.DelegatorFactory<MessagesTabComponent, RakutenCheckComponent, MessagesTabContract>
}
