package prefs;

import android.webkit.CookieManager;

import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

/**
 * What the app keeps from the server's answers, and its clearing: the base URL of the images the
 * server names by path (each nearby-stores answer carries it, and image paths are resolved against
 * the last one received, AppUtils.buildRemoteUri), the last profile; cleared with the web cookies on
 * maintenance and with the preferences on logout.
 */
public final class PrefsCleaner {

    private static volatile String baseUrl = null;

    private PrefsCleaner() {
    }

    /** Keeps the base URL of an answer; an answer without one leaves the last one in place. */
    public static void update(String imageBaseUrl) {
        if (imageBaseUrl != null && !imageBaseUrl.isEmpty()) {
            baseUrl = imageBaseUrl;
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    private static volatile Me profile = null;

    /** Keeps the user's last profile answer. */
    public static void saveProfile(Me me) {
        profile = me;
    }

    /** Forgets what was kept from the server's answers. */
    public static void clearPrefs() {
        baseUrl = null;
        profile = null;
    }

    /** Drops the web cookies, so the next page starts a new web session. */
    public static void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** A logout: the app's preferences and what was kept from the server go. */
    public static void clearOnLogout(RPrefsModule prefs) {
        prefs.clearAll();
        clearPrefs();
    }
}
