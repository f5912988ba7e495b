/*
 * Sets a BackgroundLocationFragment's myLocationModule field to the given MyLocationModule, with
 * no null check or other logic.
 */
package injection2;

import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;

public final class LocationInjector {
  public static void injectLocationModule(BackgroundLocationFragment instance,
      MyLocationModule locationModule) {
    instance.myLocationModule = locationModule;
  }
}
