package app.state;

/**
 * Possible microphone error (not exception) states.
 */
public enum MicError {

    /**
     * Mic is not responding.
     */
    MIC_NOT_RESPONDING,

    /**
     * Low signal from mic.
     */
    MIC_LOW_SIGNAL
}
