/*
 * Runs an ultrasonic beacon scan. It builds a Recorder through UltrasonicDetector and attaches a
 * DetectionConfig whose NativeSignalApi callback turns detector events into BeaconListener
 * results, progress and statuses. Both public start methods turn the Location into floats and pass
 * through startScan, which stops any previous session, so the session field holds at most one
 * recorder. Once started, ScanCallback schedules a StopTask one second ahead. A power update or
 * reset cancels it. If neither comes in time, the listener gets MIC_NOT_RESPONDING and the
 * recorder stops.
 */
package ultrasonic2;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ht.spotlig.lightsdk.ultrasonic.internal.impl.UltrasonicFactory;
import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;

import app.state.DeviceType;
import app.state.MatchResult;
import app.state.MicError;

import audio.capture.AudioSupport;
import audio.capture.DetectionConfig;
import audio.capture.NativeSignalApi;
import audio.capture.Recorder;
import audio.capture.SpectrumListener;
import audio.capture.UltrasonicDetector;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

import ultrasonic.BeaconListener;
import ultrasonic.ScanConfig;

/**
 * Ultrasonic beacon scanning implementation.
 */
public class UltrasonicScanner implements ultrasonic.UltrasonicScanner {

    /**
     * Passed into every DetectionConfig that startScan builds.
     */
    private final boolean verbose;
    /**
     * Handed to AudioSupport.recorderFor each time a new session is created.
     */
    private ScanConfig scanConfig = null;
    /**
     * The recorder of the running scan. It is null when none runs, cleared by stop() and replaced
     * by startScan.
     */
    private Recorder session = null;

    public UltrasonicScanner(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public void startLocationScan(String groupCode, DeviceType type, Location location, BeaconListener beaconListener) {
        // A missing location is sent as latitude, longitude and accuracy 0.
        final float latitude = location == null ? 0 : (float) location.getLatitude();
        final float longitude = location == null ? 0 : (float) location.getLongitude();
        final float accuracy = location == null ? 0 : location.getAccuracy();

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is zero-based, hence the +1: March reads as 2 and is sent as 3. Year,
        // month and day of month become the major, minor and txPower arguments of startScan.
        startWithDate(groupCode, type, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), latitude, longitude, accuracy, beaconListener);
    }

    @Override
    public void startBeaconScan(String groupCode, DeviceType type, UltrasonicBeacon beacon, Location location, BeaconListener beaconListener) {
        final float latitude = location == null ? 0 : (float) location.getLatitude();
        final float longitude = location == null ? 0 : (float) location.getLongitude();
        final float accuracy = location == null ? 0 : location.getAccuracy();

        // beacon must be non-null, because startWithBeacon reads its year, month and day and would
        // throw NullPointerException.
        startWithBeacon(groupCode, type, beacon, latitude, longitude, accuracy, beaconListener);
    }

    @Override
    public void stop() {
        // Clearing the field makes a second call do nothing.
        if (session != null) {
            session.stop();
            session = null;
        }
    }

    @Override
    public UltrasonicBeacon.RecordStatus readBeaconState(Context context, DeviceType type) {
        // The checks run in order, and the first one that fails picks the status. A missing
        // microphone wins over a missing permission, which wins over a busy source. NONE is
        // returned only when all three pass.
        if (!AudioSupport.hasMicrophone(context)) {
            return UltrasonicBeacon.RecordStatus.ULTRASONIC_HARDWARE_RECORD_SOURCE_UNAVAILABLE;
        } else if (!AudioSupport.hasRecordPermission(context)) {
            return UltrasonicBeacon.RecordStatus.ULTRASONIC_MANIFEST_MISSING_RECORD_AUDIO_PERMISSION;
        } else if (!AudioSupport.isSourceAvailable(context, type)) {
            return UltrasonicBeacon.RecordStatus.ULTRASONIC_HARDWARE_BUSY;
        } else {
            return UltrasonicBeacon.RecordStatus.NONE;
        }
    }

    /**
     * Runs with no beacon, so the date parts are the only values placed in the major, minor and
     * txPower slots.
     */
    private void startWithDate(String groupCode, DeviceType type, int major, int minor, int micro, float lat, float lon, float acc, BeaconListener beaconListener) {
        startScan(groupCode, type, null, major, minor, micro, lat, lon, acc, beaconListener, scanConfig);
    }

    private void startWithBeacon(String groupCode, DeviceType type, UltrasonicBeacon beacon, float lat, float lon, float acc, BeaconListener beaconListener) {
        startScan(groupCode, type, beacon, beacon.getYear(), beacon.getMonth(), beacon.getDay(), lat, lon, acc, beaconListener, scanConfig);
    }

    /**
     * Stops any running session first, so only one recorder is ever attached. A null beacon gives
     * a null name and version UNDEFINED. major, minor and txPower go both to the callback and to the
     * DetectionConfig.
     */
    private void startScan(String groupCode, DeviceType type, UltrasonicBeacon beacon, int major, int minor, int txPower, float lat, float lon, float acc, BeaconListener beaconListener, ScanConfig scanConfig) {
        stop();
        final String name = beacon == null ? null : beacon.getName();
        final UltrasonicBeacon.BeaconVersion version = beacon == null ? UltrasonicBeacon.BeaconVersion.UNDEFINED : beacon.getVersion();
        // The session is assigned before the callback is built, so ScanCallback and its StopTask
        // act on this new recorder and not on the one just stopped.
        session = UltrasonicDetector.create(AudioSupport.recorderFor(type, scanConfig));
        NativeSignalApi callback = new ScanCallback(session, beacon, major, minor, txPower, lat, lon, acc, beaconListener);
        DetectionConfig config = DetectionConfig.create(version, name, groupCode, major, minor, txPower, verbose, callback);
        // Attaching the config, which carries the callback, starts detection on this session.
        session.attach(config);
    }

    /**
     * Binds detector events for one session to the listener. It keeps the scan parameters so every
     * result carries the same beacon, coordinates and start time.
     */
    private static class ScanCallback implements NativeSignalApi {
        private final Recorder session;
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Seconds, truncated by integer division: 12_345 ms gives 12.
         */
        private final long startTime = System.currentTimeMillis() / 1_000;
        /**
         * One buffer of 200 levels, refilled by the session on each power update and handed to the
         * listener each time.
         */
        private final double[] fftLevels = new double[200];
        private final Runnable stopTask;
        private final UltrasonicBeacon beacon;
        private final int major;
        private final int minor;
        private final int txPower;
        private final float latitude;
        private final float longitude;
        private final float accuracy;
        private final BeaconListener callback;
        /**
         * Counts consecutive readings below 1. Any reading of 1 or more resets it to 0.
         */
        private int lowSignalCount = 0;

        ScanCallback(Recorder session, UltrasonicBeacon beacon, int major, int minor, int power,
                      float lat, float lon, float acc, BeaconListener callback) {
            this.session = session;
            this.beacon = beacon;
            this.major = major;
            this.minor = minor;
            this.txPower = power;
            this.latitude = lat;
            this.longitude = lon;
            this.accuracy = acc;
            this.callback = callback;
            // StopTask gets this listener and this session, so a timeout acts on the scan that
            // armed it.
            this.stopTask = new StopTask(callback, session);
        }

        @Override
        public void start() {
            // If no reset or power update arrives within 1000 ms, StopTask reports
            // MIC_NOT_RESPONDING and stops the session.
            handler.postDelayed(stopTask, 1000L);
        }

        @Override
        public boolean onNotDetected(String path) {
            // A miss reports a NOTFOUND result with no detected beacon. path goes in the slot
            // where onDetected passes the name.
            callback.onResult(UltrasonicFactory
                    .createScanResult(null, MatchResult.NOTFOUND, beacon, path, latitude, longitude, accuracy, startTime));
            return true;
        }

        @Override
        public boolean onDetected(long id, String beaconName, String address, String version, String name, String model) {
            final String bId = beacon == null ? null : beacon.getId();
            final String bName = beacon == null ? null : beacon.getName();
            // NOTMATCH only when the expected beacon has a non-empty name that differs ignoring
            // case. With no beacon or an empty name, every detection is FOUND. For example,
            // expected "A1" against heard "a1" is FOUND, and against "B2" it is NOTMATCH.
            final MatchResult status =
                    !TextUtils.isEmpty(bName) && !bName.equalsIgnoreCase(beaconName)
                            ? MatchResult.NOTMATCH : MatchResult.FOUND;
            final DetectedUltrasonicBeacon detected = UltrasonicFactory
                    .createDetectedBeacon(bId, beaconName, address, version, model, major, minor, txPower);
            // A spectrum-aware listener gets the session's found store id and pepper before the
            // result arrives.
            if (callback instanceof SpectrumListener) {
                ((SpectrumListener) callback).onFrequencyRange(session.getFoundStoreId(), session.getFoundPepper());
            }
            callback.onResult(UltrasonicFactory
                    .createScanResult(detected, status, beacon, name, latitude, longitude, accuracy, startTime));

            return true;
        }

        @Override
        public void release() {
            // Reports only the status and leaves the session running.
            callback.onStatus(MicError.MIC_NOT_RESPONDING);
        }

        @Override
        public void reset() {
            // Cancels the pending one-second stop so it cannot fire later.
            handler.removeCallbacks(stopTask);
        }

        @Override
        public boolean onSignalPowerChanged(int power) {
            // The first power update cancels the timeout, and it is never posted again for this
            // scan.
            handler.removeCallbacks(stopTask);
            final float strength = power;
            if (strength < 1) {
                // The check comes before the increment. The 22nd consecutive low reading is the
                // first to find the count at 21 and report MIC_LOW_SIGNAL. Each later low reading
                // that still arrives reports it and stops the session again.
                if (lowSignalCount > 20) {
                    callback.onStatus(MicError.MIC_LOW_SIGNAL);
                    session.stop();
                }
                lowSignalCount++;
            } else {
                lowSignalCount = 0;
            }
            // Progress is reported for every reading, including one that just stopped the session.
            callback.onProgress(strength);
            if (callback instanceof SpectrumListener) {
                session.fillFFTFreqLevels(fftLevels);
                ((SpectrumListener) callback).onFftLevels(fftLevels);
            }
            return true;
        }
    }

    /**
     * Holds the listener through a WeakReference, so a pending task does not keep it reachable.
     * The session is held strongly.
     */
    private static final class StopTask implements Runnable {
        private final WeakReference<BeaconListener> listenerRef;
        private final Recorder session;

        StopTask(BeaconListener callback, Recorder session) {
            listenerRef = new WeakReference<>(callback);
            this.session = session;
        }

        @Override
        public void run() {
            final BeaconListener listener = listenerRef.get();
            if (listener != null) {
                listener.onStatus(MicError.MIC_NOT_RESPONDING);
            }
            // The session is stopped even when the listener has already been collected.
            session.stop();
        }
    }
}
