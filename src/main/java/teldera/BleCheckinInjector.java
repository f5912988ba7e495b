package teldera;

import app.beacon2.BleAvailability;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;

/**
 * Fills package-private fields of the fragment. Both must be set before onViewStateRestored, which reads them
 * through setupViews and addListener.
 */
public final class BleCheckinInjector {

    public static void injectServiceChecker(final BleCheckinFragment f, BleAvailability availability) {
        f.serviceChecker = availability;
    }

    public static void injectServicesModule(final BleCheckinFragment f, ServicesModule m) {
        f.servicesModule = m;
    }
}
