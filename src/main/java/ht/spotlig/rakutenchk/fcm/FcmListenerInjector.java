package ht.spotlig.rakutenchk.fcm;

import api.GeofenceApi;
import events.Loggable;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import javax.inject.Provider;

/**
 * Dependencies reach FcmListenerService only through these direct field writes. All of them must
 * be set before onMessageReceived or onNewToken run.
 */
public final class FcmListenerInjector {

    public static void injectLoggable(FcmListenerService hostActivity,
                                       Loggable pAnalytics) {
        hostActivity.analytics = pAnalytics;
    }

    public static void injectRPrefsModule(FcmListenerService hostActivity,
                                   RPrefsModule pPrefs) {
        hostActivity.prefs = pPrefs;
    }

    public static void injectCheckinManagerProvider(FcmListenerService hostActivity,
                                           Provider<GeofenceApi> pTokenProvider) {
        hostActivity.tokenProvider = pTokenProvider;
    }

    public static void injectUserInfoModule(FcmListenerService hostActivity,
                                      UserInfoModule pUserInfo) {
        hostActivity.userInfo = pUserInfo;
    }
}
