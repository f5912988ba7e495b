/*
 * Writes the bluetoothHelper and sessionHelper fields of an existing ServicesModule directly; each
 * call replaces whatever value the field held before.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import app.beacon2.BleAvailability;

import app.deeplink.AppUtils;

public final class ServicesModuleMembersInjector {
  public static void injectBluetoothHelper(ServicesModule instance, BleAvailability bluetoothHelper) {
    instance.bluetoothHelper = bluetoothHelper;
  }

  public static void injectSessionHelper(ServicesModule instance, AppUtils sessionHelper) {
    instance.sessionHelper = sessionHelper;
  }
}
