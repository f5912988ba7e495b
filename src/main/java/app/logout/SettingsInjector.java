/*
 * Static setters that put collaborators into a LogoutDialogFragment, one field per method, with no
 * null checks, so a null argument is stored as is.
 */
package app.logout;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import api.CompletionSignal;
import permission.SessionManager;

public final class SettingsInjector {
    /**
     * The argument lands in the logoutApi field, not in a field named after the method.
     */
    public static void injectRouter(LogoutDialogFragment instance, CompletionSignal extra) {
        instance.logoutApi = extra;
    }

    public static void injectPrefs(LogoutDialogFragment instance, RPrefsModule extra) {
        instance.rPrefsModule = extra;
    }

    public static void injectRemote(LogoutDialogFragment instance, SessionManager extra) {
        instance.sessionManager = extra;
    }

    public static void injectUserInfo(LogoutDialogFragment instance, UserInfoModule extra) {
        instance.userInfoModule = extra;
    }
}
