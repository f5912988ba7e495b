/*
 * Turns Bluetooth LE advertisements into a stream of DiscoveredIBeacon values. Each subscription
 * to the Observable from scan starts an unfiltered low-power scan. The scan's ScanEmitter callback
 * parses every scan record through the BleAvailability parser and emits the non-null results. The
 * stream then keeps only beacons whose proximity UUID is among the values of
 * DiscoveryModule.proximityUuids. The latest callback is held through a weak reference, and
 * disposing the stream or any error reaches it through stopActiveScan, which stops the platform
 * scan and completes the emitter if it is still open.
 */
package app.discovery.ibeacon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import app.beacon2.BleAvailability;
import app.util2.Logger;

import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModule;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import scanning.BeaconScanner;

public final class IBeaconScanner implements BeaconScanner
{

    private static final String logTag = "e";

    /**
     * Handed to every ScanEmitter created here, whose callbacks drop any null result from
     * parseIBeacon.
     */
    private final BleAvailability beaconParser;

    /**
     * Points to the callback of the most recent startScanning and is null before the first
     * subscription; each new subscription overwrites it, so stopActiveScan reaches only the latest
     * scan.
     */
    private WeakReference<ScanEmitter> callbackRef = null;

    public IBeaconScanner(final BleAvailability beaconParser)
    {
        this.beaconParser = beaconParser;
    }


    private void stopActiveScan()
    {
        // Does nothing when no scan was ever started or the callback has already been
        // garbage-collected.
        final ScanEmitter callback = null != callbackRef ? callbackRef.get() : null;
        if (null != callback)
        {
            callback.stopAndComplete();
        }
    }

    /**
     * Runs inside Observable.create once per subscriber, so each subscription gets its own
     * callback and its own platform scan.
     */
    @SuppressLint("MissingPermission")
    private void startScanning(
            final BluetoothAdapter btAdapter,
            final BluetoothLeScanner scanner,
            final ScanSettings.Builder scanSettingBuilder,
            final ObservableEmitter<DiscoveredIBeacon> emitter) throws Exception
    {

        final ScanEmitter cb = new ScanEmitter(beaconParser, emitter, btAdapter, scanner);
        // do not start scanning if we have stopped Bluetooth somehow
        if (btAdapter.isEnabled())
        {

            if (BluetoothAdapter.STATE_ON == btAdapter.getState())
            {
                try
                {
                    // A null filter list means no platform filtering: every advertisement reaches
                    // the callback, and matching is left to the parser and the stream's filter.
                    scanner.startScan(null, scanSettingBuilder.build(), cb);
                }
                catch (final Throwable tr)
                {
                    // A failed start still calls stopScan with the same callback, and the error is
                    // passed on only if the subscriber has not already disposed.
                    scanner.stopScan(cb);
                    if (!emitter.isDisposed())
                    {
                        emitter.onError(tr);
                    }
                }
            }
        }
        // Stored even when the adapter was off and no scan started, so stopActiveScan can still
        // reach this callback.
        callbackRef = new WeakReference<>(cb);
    }

    /**
     * Searches the map's values, not its keys, for the beacon's proximity UUID; a beacon whose
     * UUID is not among them is dropped from the stream.
     */
    private static boolean matchesRegisteredBeacon(final DiscoveredIBeacon discoveredIBeacon) throws Exception
    {
        return DiscoveryModule.proximityUuids.containsValue(discoveredIBeacon.getProximityUuid());
    }

    /**
     * Whatever the error, this only stops the active callback.
     */
    private void onScanError(final Throwable tr) throws Exception
    {
        stopActiveScan();
    }

    @Override
    public synchronized Observable<DiscoveredIBeacon> scan(
            final BluetoothAdapter bluetoothAdapter,
            final long timeMillis)
    {

        final ScanSettings.Builder scanSettingBuilder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);

        scanSettingBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES) // report every matching advertisement
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE); // trigger a match as soon as possible

        // Fetched once when scan is called, not per subscription, so every subscription to the
        // returned Observable uses this same scanner instance.
        final BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

        // Both dispose and error go through stopActiveScan, which acts on callbackRef, the
        // callback of the most recent subscription.
        return Observable.<DiscoveredIBeacon>create(emitter -> startScanning(bluetoothAdapter, bluetoothLeScanner, scanSettingBuilder, emitter))
                .filter(discoveredIBeacon -> matchesRegisteredBeacon(discoveredIBeacon))
                .doOnDispose(() -> stopActiveScan())
                .doOnError(tr -> onScanError(tr));

    }


    /**
     * Bound to one subscription's emitter; each onNext, onComplete and error call first checks
     * isDisposed.
     */
    protected static class ScanEmitter extends ScanCallback
    {

        private final BleAvailability parser;

        private final ObservableEmitter<DiscoveredIBeacon> emitter;

        private final BluetoothAdapter adapter;

        private final BluetoothLeScanner scanner;

        ScanEmitter(
                final BleAvailability parser,
                final ObservableEmitter<DiscoveredIBeacon> emitter,
                final BluetoothAdapter adapter,
                final BluetoothLeScanner scanner)
        {

            this.parser = parser;
            this.emitter = emitter;
            this.adapter = adapter;
            this.scanner = scanner;
        }

        /**
         * stopScan runs only while the adapter is enabled and in STATE_ON and the scanner is
         * non-null; the emitter is completed either way unless it is already disposed.
         */
        void stopAndComplete()
        {

            if (adapter.isEnabled())
            {
                if (BluetoothAdapter.STATE_ON == adapter.getState())
                {
                    if (null != scanner)
                    {
                        scanner.stopScan(ScanEmitter.this);
                    }
                }
            }
            if (!emitter.isDisposed())
            {
                emitter.onComplete();
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results)
        {
            // A result without a scan record, or whose bytes parse to null, is skipped and the
            // loop carries on.
            final Iterator<ScanResult> iterator = results.iterator();
            while (iterator.hasNext())
            {
                final ScanResult next = iterator.next();
                final int rssi = next.getRssi();
                final ScanRecord scanRecord = next.getScanRecord();
                if (null != scanRecord)
                {
                    final String deviceName = scanRecord.getDeviceName();
                    // Unlike onScanResult, the parser's first argument here is the name the record
                    // advertises, not the device address.
                    final DiscoveredIBeacon discoveredIBeacon = parser.parseIBeacon(deviceName, scanRecord.getBytes(), rssi);
                    if (null != discoveredIBeacon && !emitter.isDisposed())
                    {
                        Logger.debug(IBeaconScanner.getLogTag(), "discovered batch beacon ".concat(String.valueOf(discoveredIBeacon)));
                        emitter.onNext(discoveredIBeacon);
                    }
                }
            }
        }


        @Override
        public void onScanFailed(final int errorCode)
        {
            if (!emitter.isDisposed())
            {
                // For example, errorCode 2 becomes a RuntimeException with the message "Error code
                // 2".
                emitter.tryOnError(new RuntimeException("Error code ".concat(String.valueOf(errorCode))));
            }
            // RxJava disposes the emitter once the error is delivered, so here this call only
            // stops the platform scan and its onComplete is skipped.
            stopAndComplete();

        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onScanResult(final int callbackType, final ScanResult result)
        {

            final int rssi = result.getRssi();
            final ScanRecord scanRecord = result.getScanRecord();
            // The address is null when the result carries no device, and parseIBeacon still
            // receives that null.
            final String address = result.getDevice() != null ? result.getDevice().getAddress() : null;

            if (null != scanRecord)
            {
                final DiscoveredIBeacon discoveredIBeacon = parser.parseIBeacon(address, scanRecord.getBytes(), rssi);

                if (null != discoveredIBeacon && !emitter.isDisposed())
                {
                    Logger.debug(IBeaconScanner.getLogTag(), "discovered beacon ".concat(String.valueOf(discoveredIBeacon)));
                    emitter.onNext(discoveredIBeacon);
                }
            }

        }
    }

    /**
     * Lets the static nested callback read the log tag for its debug output.
     */
    static String getLogTag()
    {
        return logTag;
    }
}
