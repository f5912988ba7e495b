/*
 * Sets a ForegroundLocationFragment's myLocationModule field to the given MyLocationModule, with
 * no null check or other logic.
 */
package injection2;

import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;

public final class MapLocationInjector {
  public static void injectLocationModule(ForegroundLocationFragment instance,
      MyLocationModule locationModule) {
    instance.myLocationModule = locationModule;
  }
}
