/*
 * Runtime error carrying a bare integer code, used for connection suspension causes.
 */
package wearable;

public class ErrorCodeException extends RuntimeException {

    private final int errorCode;

    ErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }
}
