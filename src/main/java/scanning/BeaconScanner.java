package scanning;

import android.bluetooth.BluetoothAdapter;

import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;

import io.reactivex.Observable;

/**
 * Scans for iBeacons with the given adapter.
 */
public interface BeaconScanner {

    Observable<DiscoveredIBeacon> scan(BluetoothAdapter bluetoothAdapter, long timeMillis);
}
