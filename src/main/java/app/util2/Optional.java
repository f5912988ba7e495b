/*
 * Wraps a value that may be null. Get throws NoSuchElementException when empty, so check isEmpty
 * first.
 */
package app.util2;

import java.util.NoSuchElementException;

public class Optional<M> {
    private final M value;

    public Optional(M model) {
        value = model;
    }

    public M get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }
}
