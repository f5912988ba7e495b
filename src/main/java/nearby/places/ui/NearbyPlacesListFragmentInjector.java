/*
 * Static setters that each assign one of the fragment's three package-private dependency fields
 * directly, so a repeated call overwrites the earlier value.
 */
package nearby.places.ui;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import app.beacon2.BleAvailability;

import permission.SessionManager;

public final class NearbyPlacesListFragmentInjector {
  public static void setPermissionHelper(NearbyPlacesListFragment instance,
      BleAvailability permissionHelper) {
    instance.locationPermissionHelper = permissionHelper;
  }

  public static void setPrefsModule(NearbyPlacesListFragment instance, RPrefsModule prefsModule) {
    instance.prefsModule = prefsModule;
  }

  public static void setSessionManager(NearbyPlacesListFragment instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
