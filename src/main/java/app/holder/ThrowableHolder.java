/*
 * Wraps one throwable in an object with a final field so it can be passed as a value.
 */
package app.holder;

public final class ThrowableHolder {

    public final Throwable throwable;

    public ThrowableHolder(Throwable throwable) {
        this.throwable = throwable;
    }
}
