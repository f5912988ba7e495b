/*
 * Enum of the two profile field names, gender and birthday. Each constant carries the same
 * lowercase string that Moshi uses as its JSON name, and a table built at class load maps those
 * strings back to constants.
 */
package ht.spotlig.rcheck.api.model;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public enum ProfileField {

    @Json(name = "gender")
    GENDER("gender"),
    @Json(name = "birthday")
    BIRTHDAY("birthday");
    private final String value;
    private final static Map<String, ProfileField> CONSTANTS = new HashMap<String, ProfileField>();

    static {
        for (ProfileField c : values()) {
            CONSTANTS.put(c.value, c);
        }
    }

    private ProfileField(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Throws IllegalArgumentException for null or for any string that is not an exact match, such
     * as "Gender".
     */
    public static ProfileField fromValue(String value) {
        ProfileField constant = CONSTANTS.get(value);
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
