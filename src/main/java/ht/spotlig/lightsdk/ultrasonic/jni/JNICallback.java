package ht.spotlig.lightsdk.ultrasonic.jni;

/**
 * Implemented in Java and invoked from native code. Method names and parameter lists must stay as
 * they are, or the native side cannot call them.
 */
public interface JNICallback
{
	/**
	 * Called by the native recorder when a beacon signal has been detected.
	 */
	public boolean onDetected (String identity, String id,
				   String date, String model,
				   String manufacturer);

	/**
	 * Called by the native recorder when no beacon signal has been detected.
	 */
	public boolean onNotDetected ();

	/**
	 * Called by the native recorder when the monitored signal power changes.
	 * @param power The current signal power.
	 */
	public boolean onSignalPowerChanged(int power);
}
