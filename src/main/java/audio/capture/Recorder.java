package audio.capture;

/**
 * A running ultrasonic detection: attached with a config, stopped, and read for its findings.
 */
public interface Recorder {

    void attach(DetectionConfig config);

    void stop();

    String getStatus();

    void fillFFTFreqLevels(double[] dest);

    long getFoundPepper();

    long getFoundStoreId();
}
