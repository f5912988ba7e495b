/*
 * Declares the contract for starting a scan filtered by a BeaconIdentity and for stopping it.
 */
package ble.scan2;

import ble.scan.BeaconIdentity;

public interface ScanController {
  void stop();

  void startScan(BeaconIdentity filter);
}
