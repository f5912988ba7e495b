/*
 * Supplies the FragmentInjector for MessagesFragment, using the DaggerMessagesComponent builder as
 * its DelegatorContract.Factory.
 */
package delegate

import app.component.RakutenCheckComponent
import app.injection.FragmentInjector
import app.messages2.MessagesFragment

object DelegatorFactory : FragmentInjector<MessagesFragment, RakutenCheckComponent, DelegatorContract> {
    override val builder: DelegatorContract.Factory = DaggerMessagesComponent.builder()
}
