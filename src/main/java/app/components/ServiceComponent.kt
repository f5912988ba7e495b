package app.components

import app.toast.ComponentBuilder
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService

/**
 * Builds the component that injects a EvnoRaSessionService.
 */
interface ServiceComponent : ComponentBuilder<EvnoRaSessionService> {
    interface ServiceComponentFactory : ComponentBuilder.Builder<EvnoRaSessionService, ServiceComponent>
}
