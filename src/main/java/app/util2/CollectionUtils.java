/*
 * Small collection helpers. Filter copies the elements that pass a Filter into a new collection of
 * the input's own runtime class. If that class cannot be instantiated, it uses a LinkedHashSet for
 * sets or an ArrayList otherwise. The other helpers check emptiness and unbox Integer arrays.
 */
package app.util2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtils {

    public interface Filter<T> {

        boolean apply(T value);
    }

    public static <T, C extends Collection<T>> C filter (C collection, Filter<T> filter) {
        @SuppressWarnings("unchecked")
        Class<C> minimalCollectionClass = (Class<C>) collection.getClass();
        return filterInto(collection, filter, minimalCollectionClass);
    }

    public static <T, C extends Collection<T>> C filterInto(C collection, Filter<T> filter, Class<C> minimalCollectionClass) {
        C result;
        try {
            // This needs an accessible no-argument constructor. Any failure, caught as Throwable,
            // switches to the fallback, which keeps the input's iteration order.
            result = minimalCollectionClass.newInstance();
        } catch (Throwable e) {
            @SuppressWarnings("unchecked")
            C flexibleFallbackResult = (C) (collection instanceof Set ? new LinkedHashSet<T>() : new ArrayList<T>());
            result = flexibleFallbackResult;
        }

        if (!collection.isEmpty()) {
            for (T value : collection) {
                if (filter.apply(value)) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !collection.isEmpty();
    }

    public static int[] toIntArray(Integer[] integerArray) {
        int length = integerArray.length;
        int[] res = new int[length];
        for (int i = 0; i < length; i++) {
            // Unboxing a null element throws NullPointerException.
            res[i] = integerArray[i];
        }
        return res;
    }
}
