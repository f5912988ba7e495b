/*
 * Declares the Delegator for MessagesFragment and a Factory type that builds it from
 * RakutenCheckComponent.
 */
package delegate

import app.component.RakutenCheckComponent
import app.di.Delegator
import app.messages2.MessagesFragment

interface DelegatorContract : Delegator<MessagesFragment> {
    interface Factory : Delegator.Factory<MessagesFragment, RakutenCheckComponent, DelegatorContract>
}
