package audio.capture;

/**
 * Lifecycle notices of a recording: started, released after a failed start, reset on stop.
 */
public interface RecorderControl {

    void start();

    void release();

    void reset();
}
