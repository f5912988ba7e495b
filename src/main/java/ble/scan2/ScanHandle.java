/*
 * Wraps one ScanController given to create and forwards stopScan and startScan to it, adding no
 * state or checks of its own.
 */
package ble.scan2;

import ble.scan.BeaconIdentity;

public final class ScanHandle {

  private final ScanController delegate;

  private ScanHandle(ScanController delegate) {
    this.delegate = delegate;
  }

  /**
   * The delegate is not checked, so a null one fails only at the first forwarded call.
   */
  public static ScanHandle create(ScanController delegate) {
    return new ScanHandle(delegate);
  }

  public void stopScan() {
    delegate.stop();
  }

  public void startScan(BeaconIdentity filter) {
    delegate.startScan(filter);
  }
}
