/*
 * Declares the component that injects MessageDetailsActivity. Injector gets its Builder from
 * AppComponent and creates one per activity.
 */
package di.component

import app.messagedetails.MessageDetailsActivity
import app.toast.ComponentBuilder

internal interface ActivityComponent : ComponentBuilder<MessageDetailsActivity> {

    interface Builder : ComponentBuilder.Builder<MessageDetailsActivity, ActivityComponent>
}
