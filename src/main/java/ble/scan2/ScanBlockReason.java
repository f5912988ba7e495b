/*
 * Names five reasons a scan is blocked, with no behavior attached to them.
 */
package ble.scan2;

public enum ScanBlockReason {
  NO_BLUETOOTH_PERMISSION, NO_BLUETOOTH_LE, BLUETOOTH_OFF, LOCATION_OFF, NO_LOCATION_PERMISSION
}
