package stubs.ultrasonic;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import ht.spotlig.lightsdk.ultrasonic.jni.JNICallback;
import ht.spotlig.lightsdk.ultrasonic.jni.NativeSignalRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device-side native ultrasonic decoder library (lightsdk_ultrasonic), which is
 * not available here. It is not a decoder: it sits behind the app's own JNI methods (a Robolectric
 * shadow of NativeSignalRecorder and JavaSignalRecorder) and plays the part of a store speaker
 * that the phone hears or not. The speaker is a setting: the system property
 * {@code ultrasonic.speaker} = {@code storeId;pepper;crc32;signalStatus;hash}, the fields the
 * decoder reports for a heard signal. Without it the decoder hears a quiet room for as long as it
 * listens: it reports the room's low signal power now and then (so the microphone is seen working),
 * and reports that nothing was heard only when listening ends, on the app's stop call or after the
 * app's own check-in scan window (the 20 s after which its GPS half gives up its store).
 */
@Implements(NativeSignalRecorder.class)
public class UltrasonicDecoderStandIn {

    public static final String SPEAKER_PROPERTY = "ultrasonic.speaker";

    public static final long LISTENING_MILLIS = 20_000L;
    static final long READING_MILLIS = 250L;
    static final int QUIET_ROOM_POWER = 1;

    private final Handler clock = new Handler(Looper.getMainLooper());
    /** The app's callback while the decoder listens in silence; null once listening has ended. */
    private JNICallback listener;
    private long listeningEnds;
    private long foundStoreId;
    private long foundPepper;
    private byte[] filtered;

    @Implementation
    protected void startRecording(String identity, int idLength, String manufacturer, int year,
                                  int minFrequency, int maxFrequency, int frequencyWindowAmplitude,
                                  int previousStoreId, Object callback) {
        final JNICallback jni = (JNICallback) callback;
        final String speaker = System.getProperty(SPEAKER_PROPERTY);
        filtered = new byte[0];
        if (speaker == null || speaker.isEmpty()) {
            synchronized (this) {
                listener = jni;
                listeningEnds = SystemClock.uptimeMillis() + LISTENING_MILLIS;
            }
            clock.post(this::listen);
            return;
        }
        final String[] fields = speaker.split(";", -1);
        foundStoreId = Long.parseLong(fields[0]);
        foundPepper = parseOrZero(fields[1]);
        filtered = speaker.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        jni.onSignalPowerChanged(10);
        jni.onDetected(fields[1], fields[2], fields[3], identity, fields[4]);
    }

    @Implementation
    protected byte[] getFastStockedFilteredData() {
        return filtered;
    }

    @Implementation
    protected long getFoundStoreId() {
        return foundStoreId;
    }

    @Implementation
    protected long getFoundPepper() {
        return foundPepper;
    }

    @Implementation
    protected void fillFFTFreqLevels(double[] spectrum) {
        java.util.Arrays.fill(spectrum, 0d);
    }

    @Implementation
    protected void stopRecording() {
        clock.removeCallbacksAndMessages(null);
        endListening();
    }

    private synchronized void listen() {
        if (listener == null) {
            return;
        }
        if (SystemClock.uptimeMillis() >= listeningEnds) {
            endListening();
        } else {
            listener.onSignalPowerChanged(QUIET_ROOM_POWER);
            clock.postDelayed(this::listen, READING_MILLIS);
        }
    }

    private synchronized void endListening() {
        if (listener != null) {
            final JNICallback ended = listener;
            listener = null;
            ended.onNotDetected();
        }
    }

    @Implementation
    protected void onAudioBuffer(short[] audioBuffer, int length) {
    }

    private static long parseOrZero(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
