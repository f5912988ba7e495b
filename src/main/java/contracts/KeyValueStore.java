package contracts;

/**
 * The experiments' settings store.
 */
public interface KeyValueStore {

    long getLong(String key, long defaultValue);

    boolean remove(String key);

    void putLong(String key, long value);

    String getString(String key, String defaultValue);

    /** Whether a number is stored under the key. */
    default boolean contains(String key) {
        return getLong(key, Long.MIN_VALUE) != Long.MIN_VALUE || getLong(key, Long.MAX_VALUE) != Long.MAX_VALUE;
    }
}
