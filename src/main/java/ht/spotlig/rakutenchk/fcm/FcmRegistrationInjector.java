/*
 * Static setters fill the prefs and GeofenceApi provider of FcmRegistrationService. Until both are
 * set, onHandleIntent returns early and does nothing.
 */
package ht.spotlig.rakutenchk.fcm;

import api.GeofenceApi;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import javax.inject.Provider;

public final class FcmRegistrationInjector {

    public static void injectRPrefsModule(FcmRegistrationService service,
                                   RPrefsModule pPrefs) {
        service.prefs = pPrefs;
    }

    public static void injectGeofenceApiProvider(FcmRegistrationService service,
                                           Provider<GeofenceApi> pGeofenceApiProvider) {
        service.geofenceApiProvider = pGeofenceApiProvider;
    }
}
