package audio.capture;

import errors.LightSdkException;

import ht.spotlig.lightsdk.ultrasonic.jni.JNICallback;

/**
 * Where the audio of a detection comes from and which decoder hears it.
 */
public interface SignalSource {

    void startRecording(String beaconId, int versionBits, String key, int firstSlot, int lastSlot,
                        int threshold, boolean useFilter, JNICallback callback) throws LightSdkException;

    void stopRecording();

    byte[] getFastStockedFilteredData();

    void fillFFTFreqLevels(double[] dest);

    long getFoundPepper();

    long getFoundStoreId();
}
