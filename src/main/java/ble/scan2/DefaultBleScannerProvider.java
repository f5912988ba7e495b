/*
 * Supplies the platform LE scanner, caching the default adapter after the first non-null lookup.
 * isScanSupported both fills that cache and probes scanner access, and getScanner depends on it.
 */
package ble.scan2;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DefaultBleScannerProvider implements ble.scan.BleScannerProvider {

  private BluetoothAdapter adapter = null;

  @Override public boolean isScanSupported() {
    // A null cache is looked up again on every call, so a device without Bluetooth repeats the
    // lookup each time.
    if (adapter == null) {
      try {
        adapter = BluetoothAdapter.getDefaultAdapter();
      } catch (SecurityException exc) {
        return false;
      }
    }
    // Devices without Bluetooth have no default adapter
    if (adapter == null) {
      return false;
    }
    try {
      // Called only to see whether it throws SecurityException, and the returned scanner is
      // discarded.
      adapter.getBluetoothLeScanner();
      return true;
    } catch (SecurityException exc) {
      return false;
    }
  }

  @Override public BluetoothLeScanner getScanner() {
    if (isScanSupported() && adapter != null) {
      return adapter.getBluetoothLeScanner();
    }
    return null;
  }
}
