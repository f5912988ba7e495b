/*
 * Checks whether BLE scanning can run: location permission, Bluetooth adapter state and location
 * services. It can also ask the user to switch Bluetooth on. Each failed check logs a deny event
 * for the BLE check-in screen through the injected logger. The class also builds key strings for
 * discovered iBeacons, creates an IBeaconScanner bound to this instance, and turns raw scan
 * records into DiscoveredIBeacon objects.
 */
package app.beacon2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valvilio.check.lib.module.impl.LocationModule;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;

import codec.MajorMinor;
import codec.TxPowerCodec;

import ht.spotlig.lib.permission.Permissions;
import ht.spotlig.lightsdk.discovery.ibeacon.internal.impl.IBeaconFactory;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rakutenchk.R;

import app.discovery.ibeacon.IBeaconScanner;

import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.neovisionaries.bluetooth.ble.advertising.IBeacon;

import scanning.BeaconScanner;

import java.util.Locale;
import java.util.UUID;

public final class BleAvailability {

  private final Loggable logger;

  /**
   * The constructor is protected, so instances come from BleAvailabilityFactory in the same
   * package.
   */
  protected BleAvailability(Loggable logger) {
    super();
    this.logger = logger;
  }

  /**
   * The checks short-circuit in this order. When location permission is missing, the Bluetooth and
   * location-service checks never run and only the permission deny event is logged.
   */
  public boolean isReady(Context context) {
    return hasLocationPermission(context)
        && isBluetoothEnabled(context)
        && isLocationEnabled(context);
  }

  @SuppressLint("MissingPermission")
  public void promptEnableBluetooth(Context context) {
    // From Android 12 (API 31) on, no dialog is shown and the method returns at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return;
    }

    BluetoothAdapter adapter = getBluetoothAdapter(context);
    // No dialog appears when the device has no adapter or Bluetooth is already on. The Yes button
    // dismisses the dialog and then enables the adapter directly.
    if (adapter == null || adapter.isEnabled()) {
      return;
    }
    new MaterialAlertDialogBuilder(context)
        .setPositiveButton(R.string.generic_dlg_btn_yes,
            (dialog, which) -> {
              dialog.dismiss();
              adapter.enable();
            })
        .setNegativeButton(R.string.generic_dlg_btn_no,
            (dialog, which) -> dialog.dismiss())
        .setTitle(R.string.title_rationale_for_bluetooth_enable_request)
        .setMessage(R.string.message_rationale_for_bluetooth_enable_request)
        .show();
  }

  @SuppressLint("MissingPermission")
  public void requestEnableBluetooth(Context context) {
    // On API 31 and above, the enable request starts only when both the scan and connect
    // permissions are granted. Below that, it always starts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (!hasBluetoothPermissions(context)) return;
    }
    context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
  }

  /**
   * Builds "ib:UUID:major:minor" with the UUID upper-cased in the default locale. It therefore
   * differs from the full form of BeaconFormatter.describeBeacon, which prints the UUID through
   * its plain string form.
   */
  public String beaconKey(DiscoveredIBeacon beacon) {
    return "ib:"
        + beacon.getProximityUuid().toString().toUpperCase(Locale.getDefault())
        + ":"
        + beacon.getMajor()
        + ":"
        + beacon.getMinor();
  }

  /**
   * Returns null when the Bluetooth system service is absent or has no adapter.
   * isBluetoothAvailable and isBluetoothEnabled both treat null as unavailable.
   */
  public BluetoothAdapter getBluetoothAdapter(Context context) {
    BluetoothAdapter adapter = null;
    BluetoothManager bluetoothManager = (BluetoothManager)
        context.getSystemService(Context.BLUETOOTH_SERVICE);
    if (bluetoothManager != null) {
      adapter = bluetoothManager.getAdapter();
    }
    return adapter;
  }

  public boolean hasConnectPermission(Context context) {
    return Permissions.isGranted(context, "android.permission.BLUETOOTH_CONNECT");
  }

  public boolean hasBluetoothPermissions(Context context) {
    return hasScanPermission(context) && hasConnectPermission(context);
  }

  public boolean hasScanPermission(Context context) {
    return Permissions.isGranted(context, "android.permission.BLUETOOTH_SCAN");
  }

  public boolean hasLocationPermission(Context context) {
    // Passes when any location permission is granted, as decided by
    // LocationModule.hasAnyLocationPermission.
    boolean hasLocation = LocationModule.hasAnyLocationPermission(context);
    if (!hasLocation) {
      logger.logEvent(Screen.BLE_CHECKIN, EventCategory.PERMISSION, UserAction.DENY,
          "Permission", "Location", true);
    }
    return hasLocation;
  }

  public BeaconScanner newScanner() {
    // Each call creates a fresh scanner that receives this instance.
    return new IBeaconScanner(this);
  }

  public boolean isBluetoothAvailable(Context context) {
    return getBluetoothAdapter(context) != null;
  }

  public boolean isBluetoothEnabled(Context context) {
    boolean enabled = false;
    BluetoothAdapter adapter = getBluetoothAdapter(context);
    if (adapter != null && adapter.isEnabled()) {
      enabled = true;
    }
    if (!enabled) {
      logger.logEvent(Screen.BLE_CHECKIN, EventCategory.APP, UserAction.DENY,
          "Services", "Bluetooth", true);
    }
    return enabled;
  }

  public boolean isLocationEnabled(Context context) {
    boolean enabled = LocationModule.isLocationEnabled(context);
    if (!enabled) {
      logger.logEvent(Screen.BLE_CHECKIN, EventCategory.APP, UserAction.DENY,
          "Services", "Location", true);
    }
    return enabled;
  }

  /**
   * Returns the first iBeacon record in the scan record, or null if it holds none. The UUID goes
   * through its string form, and the distance comes from the beacon's power and the same rssi.
   */
  public DiscoveredIBeacon parseIBeacon(String address, byte[] scanRecord, int rssi) {
    // Walks the parsed AD structures in order, skips every one that is not an iBeacon, and stops
    // at the first iBeacon.
    for (ADStructure ad : ADPayloadParser.getInstance().parse(scanRecord)) {
      if (ad instanceof IBeacon) {
        IBeacon iBeaconAd = (IBeacon) ad;
        String uuid = iBeaconAd.getUUID().toString();
        MajorMinor majorMinor = MajorMinor.of(iBeaconAd.getMajor(), iBeaconAd.getMinor());
        return IBeaconFactory.createDiscoveredBeacon(
            address,
            UUID.fromString(uuid),
            majorMinor.major,
            majorMinor.minor,
            rssi,
            TxPowerCodec.estimateDistance(iBeaconAd.getPower(), rssi));
      }
    }
    // This null is also reached when the scan record parses to no structures at all.
    return null;
  }

}
