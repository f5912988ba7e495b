package errors;

/**
 * Checked error of the light SDK: a session that cannot be built or a scan that cannot start.
 */
public class LightSdkException extends Exception {

    public LightSdkException(String message) {
        super(message);
    }

    public LightSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
