/*
 * Builds the request headers and the user agent string for the API client. headersProvider returns
 * a lambda that reads the current client id, user id and last known location each time it is
 * invoked. It wraps them, together with the fixed user agent and application id, into a Headers
 * map, so values that change after the provider is created still reach later requests.
 */
package apiclient;

import android.os.Build;
import android.text.TextUtils;

import api.repository2.HeaderProvider;

import app.network.Headers;

import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import java.util.Map;

public abstract class ApiHeaders {
    static HeaderProvider headersProvider(final RPrefsModule rPrefs,
                                          final UserInfoModule userInfo,
                                          final MyLocationModule myLocationManager,
                                          final String userAgent,
                                          final String applicationId) {
        return () -> buildHeaders(rPrefs, userInfo, myLocationManager, userAgent, applicationId);
    }

    private static Map buildHeaders(final RPrefsModule rPrefs,
                                    final UserInfoModule userInfo,
                                    final MyLocationModule myLocationManager,
                                    final String userAgent,
                                    final String applicationId) {
        return new Headers(String.valueOf(rPrefs.getClientId()),
                userInfo.userId, myLocationManager.getLastLocation(), userAgent, applicationId).toHeaderMap();
    }

    /**
     * Joins the OS release, two fixed literals, the manufacturer and the model with "__"; for
     * example, parts A, B, C, D and E become "A__B__C__D__E".
     */
    static String userAgent() {
        return TextUtils.join("__",
                new String[] {Build.VERSION.RELEASE, "5.5.3", "11.3.0", Build.MANUFACTURER, Build.MODEL});
    }
}
