package audio.capture;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.util.Log;

import logging2.TaggedLogger;

import java.util.concurrent.atomic.AtomicReference;

import app.state.DeviceType;

import ultrasonic.ScanConfig;

/**
 * Signal recorders for android.
 */
public final class AudioSupport {

    /**
     * Holds current logger reference.
     */
    private static final AtomicReference<TaggedLogger> loggerRef = new AtomicReference<>(
            TaggedLogger.create("lightsdk-ultrasonic", Log.ASSERT)
    );
    /**
     * Holds related TAG log.
     */
    private static final String LOG_TAG = AudioSupport.class.getCanonicalName();

    private AudioSupport() {
    }

    /**
     * Checks if recorder is available on the device.
     *
     * @param context and Android component for the source
     * @param type    source type
     * @return <tt>true</tt> when the source is available
     */
    public static boolean isSourceAvailable(Context context, DeviceType type) {
        // The mock source skips the hardware probe entirely.
        if (type == DeviceType.MOCK) {
            // the mock source is always available
            return true;
        }

        // Two mappings apply here. For example, TYPE_3 gives code 3, which becomes audio source 1,
        // and TYPE_2 gives 0, which becomes 5.
        int audioSource = getAudioRecordSource(toSourceCode(type));
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The mode is read once before probing. A device outside MODE_NORMAL reports unavailable
        // even if recording starts.
        final boolean audioManagerAllowed = audioManager != null && audioManager.getMode() == AudioManager.MODE_NORMAL;
        try {
            // The probe asks for 44100 Hz mono at the default encoding with a 44100-byte buffer.
            // Parameters the platform rejects throw IllegalArgumentException, which is reported as
            // false.
            AudioRecord test = new AudioRecord(
                    audioSource,
                    44100,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_DEFAULT,
                    44100);
            if (test.getState() != AudioRecord.STATE_INITIALIZED) {
                getLogger().debug(LOG_TAG, "AudioRecord is not initialized. state: " + test.getState());
                test.release();
                return false;
            }
            // The finally block releases the probe even if startRecording throws, so the
            // microphone is not held.
            try {
                test.startRecording();
                return test.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING && audioManagerAllowed;
            } finally {
                test.release();
            }
        } catch (IllegalArgumentException ignore) {
            return false;
        }
    }

    /**
     * These codes must stay in step with createRecorder and getAudioRecordSource. Any type not
     * listed falls back to 1.
     */
    static int toSourceCode(DeviceType type) {
        switch (type) {
            case TYPE_2:
                return 0;
            case TYPE_3:
                return 3;
            case TYPE_4:
                return 2;
            case MOCK:
                return 5;
        }
        return 1;
    }

    /**
     * Code 5 needs a non-null config and code 2 uses the native tap. Every other code records
     * through AudioRecord with the mapped source.
     */
    static SignalSource createRecorder(int source, ScanConfig config) {
        int audioSource = getAudioRecordSource(source);
        switch (source) {
            case 5:
                if (config == null) {
                    throw new IllegalArgumentException("Mock provider cannot be null when asking for a MockSignalRecorder");
                }
                return RecorderRouter.create(config);
            case 2:
                return new NativeTapRecorder();
        }
        return new AudioRecorder(audioSource);
    }

    /**
     * Checks if microphone permission is granted to the application.
     *
     * @param context Android component for the permission check
     * @return the result in boolean
     */
    public static boolean hasRecordPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        int pmPermission = pm.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName());
        int permission = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        // The non-short-circuit & runs both checks, and both must grant.
        return pmPermission == PackageManager.PERMISSION_GRANTED & permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if microphone is available.
     *
     * @param context Android component to access the source
     * @return the result
     */
    public static boolean hasMicrophone(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.microphone");
    }

    /**
     * Returns the current logger.
     *
     * @return the current logger
     */
    public static TaggedLogger getLogger() {
        return loggerRef.get();
    }

    /**
     * Sets the current logger.
     *
     * @param newLogger new logger
     * @return the previous logger
     */
    public static TaggedLogger setLogger(TaggedLogger newLogger) {
        // The swap is atomic, so callers already logging keep the old logger until their next
        // getLogger call.
        return loggerRef.getAndSet(newLogger);
    }

    public static SignalSource recorderFor(DeviceType type, ScanConfig config) {
        return createRecorder(toSourceCode(type), config);
    }

    // maps a source code to an android AudioRecord audio source
    static int getAudioRecordSource(int source) {
        // Mapping: 0 gives 5, 3 gives 1, and any other code gives 6.
        if (source != 0) {
            if (source != 3) {
                return 6;
            }
            return 1;
        }
        return 5;
    }
}
