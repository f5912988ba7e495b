/*
 * Passes detection events from native code to a result listener on Android's main thread. Each
 * callback checks the detected flag and then posts the listener call to a main-looper Handler
 * created on first use, so listener code runs later on the main thread. The first found or
 * not-found result sets the flag, and after that every callback returns early. A found result also
 * stops the recorder on the main thread while holding the recorder's lock. The recorder is held
 * weakly, so if it has been collected, onDetected reports nothing.
 */
package app.ultrasonic;

import android.os.Handler;
import android.os.Looper;

import ht.spotlig.lightsdk.ultrasonic.jni.JNICallback;

import java.lang.ref.WeakReference;

import audio.capture.AudioSupport;
import audio.capture.NativeSignalApi;
import audio.capture.Recorder;
import audio.capture.RecorderControl;

/**
 * Description: Native callback to inform for the presence of an ultrasonic signal. Once a result is
 * reported, the recorder is stopped and further callbacks are ignored.
 *
 * @see JNICallback
 */
public final class UltrasonicDetectionCallback implements JNICallback, RecorderControl {

    private static final String TAG = "rc.g";

    private final NativeSignalApi resultListener;
    /**
     * Held weakly so that this callback doesn't keep the recorder alive, which means every use
     * must handle get returning null.
     */
    private final WeakReference<Recorder> recorderRef;
    private Handler mainHandler = null;
    /**
     * Set by the first found or not-found result and never cleared, so one instance handles one
     * detection cycle.
     */
    private boolean detected = false;

    public UltrasonicDetectionCallback(NativeSignalApi resultListener,
                                       Recorder recorder) {
        this.resultListener = resultListener;
        this.recorderRef = new WeakReference<>(recorder);
    }

    /**
     * Created on first use under this object's lock, so concurrent callbacks share one Handler
     * bound to the main Looper.
     */
    private Handler getMainHandler() {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    private void notifyFound(long foundStoreId,
                             String pepper, String crc32, String signalStatus, Recorder recorder, String hash) {
        // The recorder is non-null here because onDetected posts this call only after checking it.
        if (resultListener != null) {
            resultListener.onDetected(foundStoreId, pepper, crc32, signalStatus, recorder.getStatus(), hash);
        }

        // Stopping while holding the recorder's monitor serializes with any other code that locks
        // the same recorder.
        synchronized (recorder) {
            recorder.stop();
        }
    }

    private void notifyNotFound(Recorder recorder) {
        if (resultListener != null) {
            // A collected recorder gives a null status instead of an exception.
            resultListener.onNotDetected(recorder != null ? recorder.getStatus() : null);
        }

        if (recorder != null) {
            synchronized (recorder) {
                recorder.stop();
            }
        }
    }

    private void notifyStopped() {
        if (resultListener != null)
            resultListener.release();
    }

    private void notifyStarted() {
        if (resultListener != null)
            resultListener.start();
    }

    private void notifyReset() {
        if (resultListener != null)
            resultListener.reset();
    }

    private void notifySignalPower(int powerChange) {
        if (resultListener != null)
            resultListener.onSignalPowerChanged(powerChange);
    }

    /**
     * @see RecorderControl#start()
     */
    @Override
    public void start() {
        if (this.detected) {
            return;
        }

        // Posting rather than calling directly keeps listener work on the main thread, whichever
        // thread called start.
        getMainHandler().post(this::notifyStarted);
    }

    /**
     * @see RecorderControl#release()
     */
    @Override
    public void release() {
        if (this.detected) {
            return;
        }

        getMainHandler().post(this::notifyStopped);
    }

    /**
     * @see RecorderControl#reset()
     */
    @Override
    public void reset() {
        if (this.detected) {
            return;
        }

        // Drops every message pending on this Handler, such as queued start, stop or power
        // updates, so none of them arrives after the reset.
        getMainHandler().removeCallbacksAndMessages(null);
        getMainHandler().post(this::notifyReset);
    }

    /**
     * @see JNICallback#onDetected(String, String, String, String, String)
     */
    @Override
    public boolean onDetected(String pepper, String crc32, String signalStatus, String additionalInfo, String hash) {
        // Returns false once a result has been handled, so later results are ignored.
        if (detected) {
            return false;
        }

        Recorder recorder = recorderRef.get();
        if (recorder != null) {
            long foundStoreId = recorder.getFoundStoreId();
            AudioSupport.getLogger().debug(TAG, "callbackFromNative : ultrasonic found");
            AudioSupport.getLogger().debug(TAG, "internalId       : -> " + foundStoreId);
            AudioSupport.getLogger().debug(TAG, "get from native 1: -> " + pepper);
            AudioSupport.getLogger().debug(TAG, "                2: -> " + crc32);
            AudioSupport.getLogger().debug(TAG, "                3: -> " + signalStatus);
            AudioSupport.getLogger().debug(TAG, "                hash for global checkin: -> " + hash);
            // foundStoreId is read now on the calling thread, so the value posted is the one
            // current at detection.
            getMainHandler().post(() -> notifyFound(foundStoreId, pepper, crc32, signalStatus, recorder, hash));
            // Set only when a recorder exists; if it was collected the flag stays false, and a
            // later callback can still report.
            detected = true;
        }

        return true;
    }

    /**
     * @see JNICallback#onNotDetected()
     */
    @Override
    public boolean onNotDetected() {
        // Logged before the detected check, so repeated not-found callbacks are logged even when
        // they are ignored.
        AudioSupport.getLogger().debug(TAG, "callbackFromNative : not found");

        if (detected) {
            return false;
        }

        // Unlike onDetected, this posts even when the recorder is gone and always ends the cycle.
        Recorder recorder = recorderRef.get();
        getMainHandler().post(() -> notifyNotFound(recorder));
        detected = true;
        return true;
    }

    /**
     * @see JNICallback#onSignalPowerChanged(int)
     */
    @Override
    public boolean onSignalPowerChanged(int powerChange) {
        if (detected) {
            return false;
        }

        // Power updates don't set detected, so any number of them may be posted before a result.
        getMainHandler().post(() -> notifySignalPower(powerChange));
        return true;
    }

}
