package ultrasonic;

import app.state.DeviceType;

/**
 * Source of the recorded audio for a scan: the recorder type to use and a hook that sees (and may
 * fill) each audio buffer before the decoder gets it.
 */
public interface ScanConfig {

    DeviceType getDefaultSource();

    void onReceive(short[] audioBuffer, int length);
}
