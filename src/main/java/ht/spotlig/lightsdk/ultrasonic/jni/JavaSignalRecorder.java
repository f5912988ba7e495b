/*
 * Binds every SignalRecorder operation to native code, onAudioBuffer included, so audio samples
 * pushed from Java reach the native side, unlike NativeSignalRecorder, which ignores them.
 */
package ht.spotlig.lightsdk.ultrasonic.jni;

import app.ultrasonic.SignalRecorder;

public final class JavaSignalRecorder implements SignalRecorder 
{
	/**
	 * The callback arrives as a plain Object, so the native side has to look up its methods
	 * itself; JNICallback declares the detection callbacks it can expect.
	 */
	@Override
	public native void startRecording (String identity, int id_length,
				 	   String manufacturer, int year,
				   	   int min_frequency, int max_frequency,
				   	   int frequency_window_amplitude,
					   int previous_storeID,
					   Object callback);
	@Override
	public native byte[]	getFastStockedFilteredData();
	@Override
	public native long 	getFoundStoreId();
	@Override
	public native long 	getFoundPepper();
	@Override
	public native void  fillFFTFreqLevels(double[] spectrumL);
	@Override
	public native void 	stopRecording();
	@Override
	public native void onAudioBuffer(short[] audio_buffer, int length);
}
