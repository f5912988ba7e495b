package app.checkin2;

import api.CheckinApi;
import app.beacon2.BleAvailability;
import dagger.internal.Factory;
import events.Loggable;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;
import javax.inject.Provider;

/**
 * Builds a new EvnoRaPresenterImpl on each get(), from the four providers in constructor order.
 */
public final class EvnoRaPresenterFactory implements Factory<EvnoRaPresenterImpl> {

    private final Provider<CheckinApi> checkinApiProvider;
    private final Provider<Loggable> loggerProvider;
    private final Provider<BleAvailability> bleAvailabilityProvider;
    private final Provider<ServicesModule> servicesModuleProvider;

    public EvnoRaPresenterFactory(Provider<CheckinApi> checkinApiProvider, Provider<Loggable> loggerProvider,
            Provider<BleAvailability> bleAvailabilityProvider, Provider<ServicesModule> servicesModuleProvider) {
        this.checkinApiProvider = checkinApiProvider;
        this.loggerProvider = loggerProvider;
        this.bleAvailabilityProvider = bleAvailabilityProvider;
        this.servicesModuleProvider = servicesModuleProvider;
    }

    @Override
    public EvnoRaPresenterImpl get() {
        return new EvnoRaPresenterImpl(checkinApiProvider.get(), loggerProvider.get(),
                bleAvailabilityProvider.get(), servicesModuleProvider.get());
    }

    public static EvnoRaPresenterFactory create(Provider<CheckinApi> checkinApiProvider, Provider<Loggable> loggerProvider,
            Provider<BleAvailability> bleAvailabilityProvider, Provider<ServicesModule> servicesModuleProvider) {
        return new EvnoRaPresenterFactory(checkinApiProvider, loggerProvider, bleAvailabilityProvider, servicesModuleProvider);
    }
}
