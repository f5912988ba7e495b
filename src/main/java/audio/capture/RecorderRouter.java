package audio.capture;

import app.ultrasonic.SwitchingSignalRecorder;

import ultrasonic.ScanConfig;

/**
 * The mock source: no microphone; the config fills each buffer and picks the decoder.
 */
final class RecorderRouter {

    private RecorderRouter() {
    }

    static SignalSource create(ScanConfig config) {
        return new AudioRecorder(-1, new SwitchingSignalRecorder(config));
    }
}
