/*
 * An Exception that carries a numeric code alongside its message.
 */
package messagedetails.error;

/**
 * The type Coded exception.
 */
public class CodedException extends Exception {

    private final long code;

    public CodedException(long code, String s) {
        super(s);
        this.code = code;
    }
}
