package audio.capture;

import errors.LightSdkException;

import ht.spotlig.lightsdk.ultrasonic.jni.JNICallback;
import ht.spotlig.lightsdk.ultrasonic.jni.NativeSignalRecorder;

/**
 * The native decoder records the microphone itself; nothing is fed from Java.
 */
class NativeTapRecorder implements SignalSource {

    private final NativeSignalRecorder decoder = new NativeSignalRecorder();

    @Override
    public void startRecording(String beaconId, int versionBits, String key, int firstSlot, int lastSlot,
                               int threshold, boolean useFilter, JNICallback callback) throws LightSdkException {
        decoder.startRecording(beaconId, versionBits, key, firstSlot, lastSlot, threshold,
                useFilter ? 1 : 0, 0, callback);
    }

    @Override
    public void stopRecording() {
        decoder.stopRecording();
    }

    @Override
    public byte[] getFastStockedFilteredData() {
        return decoder.getFastStockedFilteredData();
    }

    @Override
    public void fillFFTFreqLevels(double[] dest) {
        decoder.fillFFTFreqLevels(dest);
    }

    @Override
    public long getFoundPepper() {
        return decoder.getFoundPepper();
    }

    @Override
    public long getFoundStoreId() {
        return decoder.getFoundStoreId();
    }
}
