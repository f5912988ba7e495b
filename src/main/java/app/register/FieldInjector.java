/*
 * Static setters that store four dependencies straight into a RegisterAct's fields. Each only
 * assigns, so a second call replaces the earlier value and a null argument is stored as given.
 */
package app.register;

import permission.SessionManager;

import app.deeplink.AppUtils;

import events.Loggable;
import events.TriggerPointListener;

public final class FieldInjector {
    public static void setLoggable(RegisterAct target, Loggable loggable) {
        target.loggable = loggable;
    }

    public static void setAppUtils(RegisterAct target, AppUtils appUtils) {
        target.appUtils = appUtils;
    }

    public static void setSessionManager(RegisterAct target, SessionManager sessionManager) {
        target.sessionManager = sessionManager;
    }

    public static void setTriggerable(RegisterAct target, TriggerPointListener triggerable) {
        target.triggerable = triggerable;
    }
}
