package wearinjection;

import api.CheckinApi;
import api.MeApi;
import app.deeplink.UrlRouter;
import app.wear.WearInjector;
import events.Loggable;
import events.TriggerPointListener;
import ht.spotlig.rakutenchk.wear.WearMessageReceiverService;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import javax.inject.Provider;

/**
 * The DI graph's injector for the watch's message receiver: each dependency goes into the
 * listener's field through WearInjector.
 */
public final class WearMessageReceiverServiceInjector {

    private WearMessageReceiverServiceInjector() {
    }

    public static void injectLoggable(WearMessageReceiverService instance, Loggable loggable) {
        WearInjector.setAnalytics(instance, loggable);
    }

    public static void injectTracker(WearMessageReceiverService instance, TriggerPointListener tracker) {
        WearInjector.setCheckinHelper(instance, tracker);
    }

    public static void injectAppVerificationModule(WearMessageReceiverService instance, AppVerificationModule module) {
        WearInjector.setAppVerification(instance, module);
    }

    public static void injectUserInfoModule(WearMessageReceiverService instance, UserInfoModule userInfo) {
        WearInjector.setUserInfo(instance, userInfo);
    }

    public static void injectUrlRouter(WearMessageReceiverService instance, UrlRouter router) {
        WearInjector.setWearSettings(instance, router);
    }

    public static void injectNetworkApiProvider(WearMessageReceiverService instance, Provider<? extends CheckinApi> checkinApi) {
        WearInjector.setCheckinApi(instance, checkinApi::get);
    }

    public static void injectAuthorizedApiProvider(WearMessageReceiverService instance, Provider<? extends MeApi> meApi) {
        WearInjector.setUserInfoApi(instance, meApi::get);
    }
}
