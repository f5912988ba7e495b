package app.components

import app.toast.ComponentBuilder
import teldera.EvnoRaActivity

/**
 * Builds the component that injects a EvnoRaActivity. A new one is created for each
 * injection.
 */
interface ActivityComponent : ComponentBuilder<EvnoRaActivity> {

    interface ActivityComponentFactory : ComponentBuilder.Builder<EvnoRaActivity, ActivityComponent>
}
