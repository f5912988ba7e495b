/*
 * Static setters that write each dependency of WearListenerService into its package-private field,
 * one field per call. The service's handlers dereference these fields without null checks, so
 * every one must be set before a message arrives. The two Provider fields are only resolved with
 * get() inside the handlers, not here.
 */
package app.wear;

import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import api.CheckinApi;
import api.MeApi;

import app.deeplink.UrlRouter;

import events.Loggable;
import events.TriggerPointListener;

import javax.inject.Provider;

public final class WearInjector {

    public static void setAppVerification(WearListenerService service, AppVerificationModule appVerification) {
        service.appVerification = appVerification;
    }

    public static void setCheckinApi(WearListenerService service, Provider<CheckinApi> checkinApi) {
        service.checkinApi = checkinApi;
    }

    public static void setAnalytics(WearListenerService service, Loggable analytics) {
        service.analytics = analytics;
    }

    public static void setCheckinHelper(WearListenerService service, TriggerPointListener checkinHelper) {
        service.checkinHelper = checkinHelper;
    }

    /**
     * The router goes into the field named wearSettings, which handleOpenUrlScheme uses to resolve
     * and run URLs.
     */
    public static void setWearSettings(WearListenerService service, UrlRouter wearSettings) {
        service.wearSettings = wearSettings;
    }

    public static void setUserInfoApi(WearListenerService service, Provider<MeApi> userInfoApi) {
        service.userInfoApi = userInfoApi;
    }

    public static void setUserInfo(WearListenerService service, UserInfoModule userInfo) {
        service.userInfo = userInfo;
    }

}
