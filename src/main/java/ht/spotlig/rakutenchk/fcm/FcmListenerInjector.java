/*
 * Static setters fill the package-private dependency fields of FcmListenerService from outside the
 * class. They must run before the service uses those fields, because onMessageReceived and
 * onNewToken read them without null checks.
 */
package ht.spotlig.rakutenchk.fcm;

import api.GeofenceApi;
import events.Loggable;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import javax.inject.Provider;

public final class FcmListenerInjector {

    public static void injectLoggable(FcmListenerService service,
                                       Loggable pAnalytics) {
        service.analytics = pAnalytics;
    }

    public static void injectRPrefsModule(FcmListenerService service,
                                   RPrefsModule pPrefs) {
        service.prefs = pPrefs;
    }

    /**
     * Stores the provider rather than an instance, so a GeofenceApi is only obtained when the
     * service calls get().
     */
    public static void injectGeofenceApiProvider(FcmListenerService service,
                                           Provider<GeofenceApi> pGeofenceApiProvider) {
        service.geofenceApiProvider = pGeofenceApiProvider;
    }

    public static void injectUserInfoModule(FcmListenerService service,
                                      UserInfoModule pUserInfo) {
        service.userInfo = pUserInfo;
    }
}
