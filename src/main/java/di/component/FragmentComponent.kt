/*
 * Declares the component that injects OngoingMessageFragment. Injector gets its Builder from
 * AppComponent and creates one per fragment.
 */
package di.component

import app.messagedetails.OngoingMessageFragment
import app.toast.ComponentBuilder

internal interface FragmentComponent : ComponentBuilder<OngoingMessageFragment> {

    interface Builder : ComponentBuilder.Builder<OngoingMessageFragment, FragmentComponent>
}
