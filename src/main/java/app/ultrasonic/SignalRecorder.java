/*
 * Contract for an audio signal recorder: it takes audio buffers, starts and stops recording, and
 * exposes found identifiers, frequency levels and filtered data.
 */
package app.ultrasonic;

public interface SignalRecorder {

    void onAudioBuffer(short[] audioBuffer, int bufferReadResult);

    long getFoundStoreId();

    long getFoundPepper();

    void startRecording(String savePath, int timeout, String tmpName, int appType, int appVersion, int width, int height,
                        int maxBufferNumber, Object delegateRef);

    void stopRecording();

    void fillFFTFreqLevels(double[] freqLevels);

    byte[] getFastStockedFilteredData();
}
