package audio.capture;

/**
 * Receives, on the main thread, what the decoder reports for one detection.
 */
public interface NativeSignalApi extends RecorderControl {

    /**
     * A signal was found.
     */
    boolean onDetected(long foundStoreId, String pepper, String crc32, String signalStatus, String status, String hash);

    /**
     * No signal was found; the path carries the recorder's status.
     */
    boolean onNotDetected(String path);

    boolean onSignalPowerChanged(int power);
}
