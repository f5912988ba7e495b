package ultrasonic;

import app.state.MicError;

import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;

/**
 * Receives the outcome of an ultrasonic scan: the result, microphone errors and the signal level.
 */
public interface BeaconListener {

    void onResult(ScanResult result);

    void onStatus(MicError error);

    void onProgress(float progress);
}
