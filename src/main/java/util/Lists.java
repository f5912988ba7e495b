/*
 * Copies an array into a read-only list, rejecting null elements.
 */
package util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class Lists {

    public static <E> List<E> toImmutableList(E[] input) {
        List<E> output = new ArrayList<>(input.length);
        for (E e : input) {
            // A null element throws NullPointerException partway through, and a null array throws
            // when its length is read.
            output.add(Objects.requireNonNull(e));
        }
        return Collections.unmodifiableList(output);
    }
}
