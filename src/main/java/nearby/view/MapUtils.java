package nearby.view;

import java.util.AbstractMap;
import java.util.Map;

public final class MapUtils {
    /**
     * Builds a map from exactly five key/value pairs, passing the entries to Map.ofEntries in argument
     * order.
     */
    public static Map of(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3, Object k4, Object v4, Object k5, Object v5) {
        Map.Entry[] entries = {
                new AbstractMap.SimpleEntry(k1, v1),
                new AbstractMap.SimpleEntry(k2, v2),
                new AbstractMap.SimpleEntry(k3, v3),
                new AbstractMap.SimpleEntry(k4, v4),
                new AbstractMap.SimpleEntry(k5, v5)
        };
        return Map.ofEntries(entries);
    }
}
