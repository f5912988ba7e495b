/*
 * Enum of promotion kinds, where each constant holds its lowercase wire string. Moshi maps JSON
 * through the @Json names and fromValue maps strings through CONSTANTS, so the two spellings must
 * stay equal.
 */
package ht.spotlig.rcheck.api.model;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public enum PromotionType {

    @Json(name = "rpoint")
    RPOINT("rpoint"),
    @Json(name = "lot")
    LOT("lot"),
    @Json(name = "lottery")
    LOTTERY("lottery"),
    @Json(name = "selectpoint")
    SELECTPOINT("selectpoint"),
    /**
     * An ordinary constant like the others: fromValue does not fall back to it, so an unknown
     * string such as "coupon" still throws.
     */
    @Json(name = "unsupported")
    UNSUPPORTED("unsupported");
    private final String value;
    private final static Map<String, PromotionType> CONSTANTS = new HashMap<String, PromotionType>();

    static {
        for (PromotionType c : values()) {
            CONSTANTS.put(c.value, c);
        }
    }

    private PromotionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static PromotionType fromValue(String value) {
        PromotionType constant = CONSTANTS.get(value);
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
