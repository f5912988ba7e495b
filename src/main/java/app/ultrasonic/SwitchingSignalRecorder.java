/*
 * Chooses one SignalRecorder implementation at construction and forwards interface calls to it
 * unchanged. The choice stays fixed for the object's lifetime, so a later change to the
 * configuration's default source does not affect an existing instance.
 */
package app.ultrasonic;

import app.state.DeviceType;

import ht.spotlig.lightsdk.ultrasonic.jni.JavaSignalRecorder;
import ht.spotlig.lightsdk.ultrasonic.jni.NativeSignalRecorder;

import ultrasonic.ScanConfig;

/**
 * Description: Delegates to the native or the Java signal recorder, chosen by the configured source.
 * Audio buffers are also passed to the configuration before the delegate.
 */
public class SwitchingSignalRecorder implements SignalRecorder {

    /**
     * Final and set once, so start, buffer delivery and stop all reach the same recorder and its
     * state.
     */
    private final SignalRecorder delegate;
    private final ScanConfig audioProcessor;

    public SwitchingSignalRecorder(ScanConfig audioProcessor) {

        this.audioProcessor = audioProcessor;
        // Only DeviceType.TYPE_4 selects the native recorder; every other source value goes to the
        // Java recorder.
        if(audioProcessor.getDefaultSource() == DeviceType.TYPE_4) {
            delegate = new NativeSignalRecorder();
        } else {
            delegate = new JavaSignalRecorder();
        }
    }

    @Override
    public void fillFFTFreqLevels(double[] freqLevels) {
        delegate.fillFFTFreqLevels(freqLevels);
    }

    @Override
    public byte[] getFastStockedFilteredData() {
        return delegate.getFastStockedFilteredData();
    }

    @Override
    public long getFoundPepper() {
        return delegate.getFoundPepper();
    }

    @Override
    public long getFoundStoreId() {
        return delegate.getFoundStoreId();
    }

    @Override
    public void onAudioBuffer(short[] audioBuffer, int bufferReadResult) {
        // The configuration sees the buffer first, and both receive the same array and count, so
        // any change onReceive makes to the array reaches the delegate.
        audioProcessor.onReceive(audioBuffer,bufferReadResult);
        delegate.onAudioBuffer(audioBuffer,bufferReadResult);
    }

    @Override
    public void startRecording(String savePath, int timeout, String tmpName, int appType, int appVersion, int width, int height, int maxBufferNumber, Object delegateRef) {
        delegate.startRecording(savePath, timeout, tmpName, appType, appVersion, width, height, maxBufferNumber, delegateRef);
    }

    @Override
    public void stopRecording() {
        delegate.stopRecording();
    }
}
