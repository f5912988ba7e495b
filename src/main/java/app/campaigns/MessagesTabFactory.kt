package app.campaigns

import app.component.AppComponent
import app.injection.FragmentInjector
import messagestab.MessagesTabComponent

object MessagesTabFactory : FragmentInjector<MessagesTabComponent, AppComponent, MessagesTabContract> {

    /**
     * Resolved once, when this object is first initialised.
     */
    override val builder: MessagesTabContract.Factory = CampaignsComponent.factory()
}
