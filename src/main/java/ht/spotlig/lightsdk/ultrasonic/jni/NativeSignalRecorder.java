package ht.spotlig.lightsdk.ultrasonic.jni;

import app.ultrasonic.SignalRecorder;

/**
 * Internal API to JNI for native recording.
 */
public final class NativeSignalRecorder implements SignalRecorder
{
	/**
	 * Every method except onAudioBuffer is native. The native library must be loaded before any
	 * call, or Java throws UnsatisfiedLinkError.
	 */
	@Override
	public native void startRecording (String identity, int id_length,
									   String manufacturer, int year,
				   	                   int min_frequency, int max_frequency,
									   int frequency_window_amplitude,
									   int previous_storeID,
									   Object callback);

	@Override
	public native byte[] getFastStockedFilteredData();

	@Override
	public native long getFoundStoreId();

	@Override
	public native long getFoundPepper();

	@Override
	public native void fillFFTFreqLevels(double[] spectrumL);

    @Override
    public native void stopRecording();

    // Audio is not fed from Java in this recorder, so buffers are ignored.
    @Override
    public void onAudioBuffer(short[] audio_buffer, int length) {
    }
}
