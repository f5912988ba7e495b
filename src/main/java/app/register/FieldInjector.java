package app.register;

import permission.SessionManager;

import app.deeplink.AppUtils;

import events.Loggable;
import events.TriggerPointListener;

/**
 * Writes straight into RegisterAct fields, so those fields cannot be private; values, including
 * null, are stored unchecked.
 */
public final class FieldInjector {
    public static void setCallback(RegisterAct target, Loggable callback) {
        target.loggable = callback;
    }

    public static void setNavigator(RegisterAct target, AppUtils navigator) {
        target.misc = navigator;
    }

    public static void setStore(RegisterAct target, SessionManager store) {
        target.sessionManager = store;
    }

    public static void setTracker(RegisterAct target, TriggerPointListener tracker) {
        target.triggerable = tracker;
    }
}
