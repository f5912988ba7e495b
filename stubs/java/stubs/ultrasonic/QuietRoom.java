package stubs.ultrasonic;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import ht.spotlig.lightsdk.ultrasonic.jni.JNICallback;

/**
 * Part of the ultrasonic decoder stand-in (see UltrasonicDecoderStandIn): what the decoder hears
 * when no store speaker plays. It reports the room's low signal power now and then (so the
 * microphone is seen working), and that nothing was heard only when listening ends, on the app's
 * stop call or after the app's own check-in scan window (the 20 s after which its GPS half gives
 * up its store). The timer runs on the main looper's clock.
 */
final class QuietRoom {

    static final long LISTENING_MILLIS = 20_000L;
    private static final long READING_MILLIS = 250L;
    private static final int QUIET_ROOM_POWER = 1;

    private final Handler clock = new Handler(Looper.getMainLooper());
    /** The app's callback while the decoder listens in silence; null once listening has ended. */
    private JNICallback listener;
    private long listeningEnds;

    synchronized void listen(JNICallback jni) {
        listener = jni;
        listeningEnds = SystemClock.uptimeMillis() + LISTENING_MILLIS;
        clock.post(this::read);
    }

    void stop() {
        clock.removeCallbacksAndMessages(null);
        end();
    }

    private synchronized void read() {
        if (listener == null) {
            return;
        }
        if (SystemClock.uptimeMillis() >= listeningEnds) {
            end();
        } else {
            listener.onSignalPowerChanged(QUIET_ROOM_POWER);
            clock.postDelayed(this::read, READING_MILLIS);
        }
    }

    private synchronized void end() {
        if (listener != null) {
            final JNICallback ended = listener;
            listener = null;
            ended.onNotDetected();
        }
    }
}
