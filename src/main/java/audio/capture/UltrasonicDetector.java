/*
 * Controls a SignalSource by posting start and stop messages to one static handler thread, so
 * start and stop work for every detector runs in order on that single thread. attach drops queued
 * starts and posts a start with its config; stop posts a stop. An AtomicBoolean makes a start
 * while running and a stop while idle do nothing. A started job uses one
 * UltrasonicDetectionCallback as both the native callback and the active sink. Status, FFT levels
 * and found ids are read straight from the recorder on the caller's thread.
 */
package audio.capture;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;

import app.ultrasonic.UltrasonicDetectionCallback;

import errors.LightSdkException;

import ht.spotlig.lightsdk.ultrasonic.jni.JNICallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs ultrasonic detection on a dedicated handler thread.
 */
public final class UltrasonicDetector implements Recorder {

    /**
     * Holds logger TAG.
     */
    private static final String TAG;

    private static final Handler.Callback messageCallback;
    static final HandlerThread workerThread;
    private static final Handler handler;

    static {
        TAG = "qc.j";
        String threadName = UltrasonicDetector.class.getCanonicalName();
        messageCallback = UltrasonicDetector::dispatchMessage;
        workerThread = new HandlerThread(threadName);
        // The thread has to be started before getLooper, which waits until the thread's looper
        // exists and returns null for a thread that was never started.
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), messageCallback);
        // the native library is not loaded on OpenJDK VMs
        if (!System.getProperty("java.vm.name").startsWith("OpenJDK")) {
            System.loadLibrary("lightsdk_ultrasonic");
        }
    }

    /**
     * Holds internal data recorder.
     */
    final SignalSource recorder;
    /**
     * True from the moment a start claims the job until a stop runs or recording fails to start.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    /**
     * Set and cleared only inside startDetection and stopDetection, which run on the handler
     * thread.
     */
    private RecorderControl activeSink = null;
    private JNICallback nativeCallback;

    private UltrasonicDetector(SignalSource recorder) {
        this.recorder = recorder;
    }

    private void cancelPendingStart() {
        synchronized (this) {
            // Without an object argument this removes every queued start on the shared handler,
            // including starts queued by other detectors. The lock is on this instance only.
            handler.removeMessages(4096);
        }
    }

    /**
     * Returns a new <tt>UltrasonicDetector</tt> instance.
     *
     * @param recorder data recorder
     * @return a new interface implementation instance
     */
    public static Recorder create(SignalSource recorder) {
        return new UltrasonicDetector(recorder);
    }

    // 4096 starts detection, 8192 stops it
    private static boolean dispatchMessage(Message msg) {
        // The returned flag tells the Handler whether the message was handled. A false result lets
        // the Handler's own handleMessage run as well.
        switch (msg.what) {
            case 4096: {
                DetectCommand request = (DetectCommand) msg.obj;
                UltrasonicDetector detector = (UltrasonicDetector) request.detector;
                // The casts hold for messages from postCommand, which always wraps this class in a
                // DetectCommand.
                return detector.startDetection(request.config);
            }
            case 8192: {
                DetectCommand request = (DetectCommand) msg.obj;
                UltrasonicDetector detector = (UltrasonicDetector) request.detector;
                return detector.stopDetection();
            }
            default: {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignore) {
                }
                return false;
            }
        }
    }

    private void postCommand(int action, DetectCommand request) {
        synchronized (this) {
            // Message.obtain reuses a pooled message. arg1 and arg2 are unused and set to 0.
            handler.sendMessage(Message.obtain(handler, action, 0, 0, request));
        }
    }

    private boolean startDetection(DetectionConfig config) {
        // A start that arrives while a job is running returns false and leaves that job and its
        // callback as they are.
        if (!running.compareAndSet(false, true)) {
            // job already running
            return false;
        }

        UltrasonicDetectionCallback callback = new UltrasonicDetectionCallback(config.extras, this);
        nativeCallback = callback;
        activeSink = callback;
        try {
            recorder.startRecording(
                    config.beaconId,
                    config.versionBits,
                    config.key,
                    config.firstSlot,
                    config.lastSlot,
                    config.threshold,
                    config.useFilter,
                    callback
            );
            // The sink is started only after the recorder has accepted the configuration.
            activeSink.start();
        } catch (LightSdkException ignored) {
            AudioSupport.getLogger().debug(TAG, "startDetection failed: " + ignored);
            // On LightSdkException the sink is released and all state is cleared, so a later
            // attach can start again. The method still returns true.
            activeSink.release();
            activeSink = null;
            nativeCallback = null;
            running.set(false);
        }
        return true;
    }

    private boolean stopDetection() {
        if (!running.compareAndSet(true, false)) {
            // job already stopped
            return false;
        }
        // The recorder is stopped before the callback references are dropped and the sink is
        // reset.
        recorder.stopRecording();
        nativeCallback = null;
        if (activeSink != null) {
            activeSink.reset();
            activeSink = null;
        }
        return true;
    }

    @Override
    public void attach(DetectionConfig config) {
        AudioSupport.getLogger().debug(TAG, "start()");
        // Dropping queued starts means that, of starts not yet handled, only the latest config
        // takes effect.
        cancelPendingStart();
        postCommand(4096, new DetectCommand(this, config));
    }

    @Override
    public String getStatus() {
        try {
            byte[] jniStatus = recorder.getFastStockedFilteredData();

            // Encodes without line breaks. The result is null when the recorder returns null or
            // when it throws any Exception.
            return (jniStatus == null) ? null : Base64.encodeToString(jniStatus, Base64.NO_WRAP);
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override
    public void fillFFTFreqLevels(double[] dest) {
        recorder.fillFFTFreqLevels(dest);
    }

    @Override
    public long getFoundPepper() {
        return recorder.getFoundPepper();
    }

    @Override
    public long getFoundStoreId() {
        return recorder.getFoundStoreId();
    }

    @Override
    public void stop() {
        AudioSupport.getLogger().debug(TAG, "stop()");
        // The stop command carries a null config because stopDetection never reads it.
        postCommand(8192, new DetectCommand(this, null));
    }

    /**
     * Pairs a detector with its config, which lets the static dispatchMessage route each message
     * to the right instance.
     */
    private static final class DetectCommand {
        final Recorder detector;
        final DetectionConfig config;

        DetectCommand(Recorder detector, DetectionConfig config) {
            this.detector = detector;
            this.config = config;
        }
    }
}
