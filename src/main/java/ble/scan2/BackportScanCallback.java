/*
 * Relays scanner callbacks as broadcasts. Each result or failure builds a fresh Intent aimed at
 * DiscoveryScanner, carrying the name of the service class to launch and the timeout. It then adds
 * either the error code or a one-element result list under the BluetoothLeScanner extra keys. The
 * Intent is sent through a PendingIntent broadcast, and nothing is kept between callbacks.
 */
package ble.scan2;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.discovery.DiscoveryScanner;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BackportScanCallback extends ScanCallback {

  private final Context context;
  private final Class<?> serviceClass;
  private final long timeoutMillis;

  /**
   * serviceClass and timeoutMillis are fixed here and copied into every Intent this callback
   * sends.
   */
  BackportScanCallback(Context context, Class<?> serviceClass, long timeoutMillis) {
    this.context = context;
    this.serviceClass = serviceClass;
    this.timeoutMillis = timeoutMillis;
  }

  private Intent addErrorCode(Intent intent, int errorCode) {
    intent.putExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, errorCode);
    return intent;
  }

  private Intent addScanResult(Intent intent, int callbackType, ScanResult scanResult) {
    intent.putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, callbackType);
    // The single result is wrapped in a one-element list so the receiver reads the same
    // list-valued extra for each event.
    ArrayList<ScanResult> scanResults = new ArrayList<>();
    scanResults.add(scanResult);
    intent.putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, scanResults);
    return intent;
  }

  private Intent buildServiceIntent() {
    Intent serviceIntent = new Intent(context, DiscoveryScanner.class);
    serviceIntent.putExtra("ibeacon_scan_service_class_name_to_launch",
        serviceClass.getName());
    serviceIntent.putExtra("ibeacon_scan_exited_timeout", timeoutMillis);
    return serviceIntent;
  }

  private void sendIntent(Intent intent) {
    // Request code 0 with FLAG_UPDATE_CURRENT makes successive sends reuse one PendingIntent, with
    // its extras replaced by the latest intent's. FLAG_IMMUTABLE keeps the sender side from
    // filling in or altering those extras.
    PendingIntent serviceIntent = PendingIntent.getBroadcast(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    try {
      serviceIntent.send();
    } catch (PendingIntent.CanceledException e) {
      // A cancelled PendingIntent drops this event after logging, and nothing is retried.
      Log.e("BackportScanCallback", "Sending Broadcast intent was not possible: " + e.getMessage());
    }
  }

  @Override public void onScanFailed(int errorCode) {
    super.onScanFailed(errorCode);
    Intent serviceIntent = buildServiceIntent();
    serviceIntent = addErrorCode(serviceIntent, errorCode);
    sendIntent(serviceIntent);
  }

  @Override public void onScanResult(int callbackType, ScanResult result) {
    super.onScanResult(callbackType, result);
    Intent serviceIntent = buildServiceIntent();
    serviceIntent = addScanResult(serviceIntent, callbackType, result);
    sendIntent(serviceIntent);
  }
}
