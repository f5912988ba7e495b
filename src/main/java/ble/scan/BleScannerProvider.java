package ble.scan;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Build;

/**
 * Provide a BLE scanner
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public interface BleScannerProvider {
	/**
	 * Indicate scanner support
	 *
	 * @return True when scanner supported
	 */
	boolean isScanSupported();
	/**
	 * Instance of scanner
	 *
	 * @return Scanner object instance
	 */
	BluetoothLeScanner getScanner();
}
