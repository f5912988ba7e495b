package audio.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;

import app.ultrasonic.SignalRecorder;

import errors.LightSdkException;

import ht.spotlig.lightsdk.ultrasonic.jni.JNICallback;
import ht.spotlig.lightsdk.ultrasonic.jni.JavaSignalRecorder;

/**
 * Records the microphone through AudioRecord on its own thread and feeds each buffer to the
 * decoder. Without an audio source (below 0) the buffers start silent and only the decoder's
 * own hooks fill them.
 */
class AudioRecorder implements SignalSource {

    private static final int SAMPLE_RATE = 44100;

    private final int audioSource;
    private final SignalRecorder decoder;
    private volatile boolean recording;
    private Thread reader;

    AudioRecorder(int audioSource) {
        this(audioSource, new JavaSignalRecorder());
    }

    AudioRecorder(int audioSource, SignalRecorder decoder) {
        this.audioSource = audioSource;
        this.decoder = decoder;
    }

    @Override
    public void startRecording(String beaconId, int versionBits, String key, int firstSlot, int lastSlot,
                               int threshold, boolean useFilter, JNICallback callback) throws LightSdkException {
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        final AudioRecord audioRecord;
        if (audioSource < 0) {
            audioRecord = null;
        } else {
            audioRecord = new AudioRecord(audioSource, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                throw new LightSdkException("AudioRecord is not initialized");
            }
        }
        decoder.startRecording(beaconId, versionBits, key, firstSlot, lastSlot, threshold,
                useFilter ? 1 : 0, 0, callback);
        recording = true;
        reader = new Thread(() -> feed(audioRecord, bufferSize / 2), "ultrasonic-recorder");
        reader.start();
    }

    private void feed(AudioRecord audioRecord, int samples) {
        final short[] buffer = new short[samples];
        if (audioRecord != null) {
            audioRecord.startRecording();
        }
        try {
            while (recording) {
                final int read;
                if (audioRecord != null) {
                    read = audioRecord.read(buffer, 0, samples);
                } else {
                    java.util.Arrays.fill(buffer, (short) 0);
                    read = samples;
                    Thread.sleep(samples * 1000L / SAMPLE_RATE);
                }
                if (read > 0 && recording) {
                    decoder.onAudioBuffer(buffer, read);
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
        }
    }

    @Override
    public void stopRecording() {
        recording = false;
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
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
