/*
 * Static setters that each put one dependency into a field of EvnoRaSessionService by direct
 * assignment, so those fields must be reachable from this package and the service must already
 * exist. The calls can come in any order, and each overwrites only its own field.
 */
package ht.spotlig.rcheck.feature.dual.dual;

import api.CheckinApi;
import api.GeofenceApi;
import app.beacon2.BleAvailability;
import app.deeplink.AppUtils;
import app.deeplink.UrlRouter;
import events.Loggable;
import ht.spotlig.rakutenchk.notification.NotificationBuilderService;
import ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModule;
import javax.inject.Provider;
import navigation.IntentFactory;

public final class EvnoRaSessionInjector {
    /**
     * The Provider itself is kept in beaconApiProvider, so a CheckinApi is obtained only when the
     * service calls get(); the GeofenceApi provider below is stored the same way.
     */
    public static void injectCheckinApiProvider(EvnoRaSessionService service, Provider<CheckinApi> checkinApiProvider) {
        service.beaconApiProvider = checkinApiProvider;
    }

    public static void injectDiscoveryModule(EvnoRaSessionService service, DiscoveryModule discoveryModule) {
        service.discoveryModule = discoveryModule;
    }

    public static void injectBleAvailability(EvnoRaSessionService service, BleAvailability bleAvailability) {
        service.appStateProvider = bleAvailability;
    }

    public static void injectIntentFactory(EvnoRaSessionService service, IntentFactory intentFactory) {
        service.sessionStore = intentFactory;
    }

    public static void injectAnalytics(EvnoRaSessionService service, Loggable analytics) {
        service.crashReporter = analytics;
    }

    public static void injectAppUtils(EvnoRaSessionService service, AppUtils appUtils) {
        service.messageSender = appUtils;
    }

    public static void injectNotificationBuilderService(EvnoRaSessionService service, NotificationBuilderService notificationBuilderService) {
        service.notificationBuilder = notificationBuilderService;
    }

    public static void injectGeofenceApiProvider(EvnoRaSessionService service, Provider<GeofenceApi> geofenceApiProvider) {
        service.heartbeatApiProvider = geofenceApiProvider;
    }

    public static void injectUrlRouter(EvnoRaSessionService service, UrlRouter urlRouter) {
        service.deepLinkBuilder = urlRouter;
    }
}
