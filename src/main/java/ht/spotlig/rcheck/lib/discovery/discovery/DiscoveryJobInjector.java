/*
 * Static setters that fill DiscoveryJob's package-private beaconManager and analytics fields,
 * which must both be set before the job handles an intent.
 */
package ht.spotlig.rcheck.lib.discovery.discovery;

import app.beacon2.DiscoveryHelper;
import events.Loggable;

public final class DiscoveryJobInjector {

    public static void injectGeofenceRegistrar(DiscoveryJob target, DiscoveryHelper value){
        target.beaconManager = value;
    }

    public static void injectLoggable(DiscoveryJob target, Loggable value){
        target.analytics = value;
    }
}
