/*
 * An Exception that wraps a cause together with a numeric code.
 */
package messagedetails.error;

/**
 * The type Coded wrapped exception.
 */
public class CodedWrappedException extends Exception {

    private final long code;

    public CodedWrappedException(long code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }
}
