/*
 * Maps the two position-source wire strings to enum constants. Moshi reads and writes the @Json
 * names, while fromValue and toString round-trip the same strings through a lookup table built
 * once when the class loads.
 */
package ht.spotlig.rcheck.api.model;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public enum PositionSource {

    @Json(name = "ultrasonic")
    ULTRASONIC("ultrasonic"),
    @Json(name = "gps")
    GPS("gps");
    private final String value;
    private final static Map<String, PositionSource> CONSTANTS = new HashMap<String, PositionSource>();

    static {
        for (PositionSource c : values()) {
            CONSTANTS.put(c.value, c);
        }
    }

    private PositionSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive, so "GPS" throws IllegalArgumentException with the
     * input as its message. Null also finds no entry and throws.
     */
    public static PositionSource fromValue(String value) {
        PositionSource constant = CONSTANTS.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
