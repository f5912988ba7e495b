/*
 * Pairs each region type with a lowercase string that toString returns and fromValue accepts, so
 * fromValue(type.toString()) always gives back the same constant.
 */
package app.beacon3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum RegionType {

    GEOFENCE("geofence"),
    IBEACON("ibeacon");

    private final String value;

    RegionType(String s) {
        value = s;
    }

    /**
     * Filled once by the static block below. For example, fromValue("ibeacon") gives IBEACON,
     * while "IBEACON" is not a key and throws.
     */
    private static final Map<String, RegionType> lookup = new ConcurrentHashMap<>();

    static {
        for (RegionType type : RegionType.values()) {
            lookup.put(type.value, type);
        }
    }

    /**
     * A null argument fails inside ConcurrentHashMap.get with NullPointerException, not
     * IllegalArgumentException.
     */
    public static RegionType fromValue(String s) {
        RegionType type = lookup.get(s);
        if (type == null) {
            throw new IllegalArgumentException(s);
        }
        return type;
    }

    @Override
    public String toString() {
        return value;
    }
}
