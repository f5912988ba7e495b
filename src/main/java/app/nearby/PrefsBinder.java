/*
 * Copies the given preferences module straight into the fragment's field.
 */
package app.nearby;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

public final class PrefsBinder {
    public static void bindPrefs(NearbyPlacesFragment fragment, RPrefsModule prefs) {
        fragment.rPrefsModule = prefs;
    }
}
