package ht.spotlig.rakutenchk.fcm;

import api.GeofenceApi;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import javax.inject.Provider;

/**
 * Direct field writes; onHandleIntent drops work while either field is still null.
 */
public final class FcmRegistrationInjector {

    public static void injectRPrefsModule(FcmRegistrationService hostActivity,
                                   RPrefsModule pPrefs) {
        hostActivity.prefs = pPrefs;
    }

    public static void injectCheckinManagerProvider(FcmRegistrationService hostActivity,
                                           Provider<GeofenceApi> pTokenProvider) {
        hostActivity.tokenProvider = pTokenProvider;
    }
}
