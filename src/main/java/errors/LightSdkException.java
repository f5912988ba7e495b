package errors;

/**
 * A light SDK feature could not be created or started.
 */
public class LightSdkException extends Exception {

    public LightSdkException(String message) {
        super(message);
    }

    public LightSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
