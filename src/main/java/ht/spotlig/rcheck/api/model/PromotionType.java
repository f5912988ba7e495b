package ht.spotlig.rcheck.api.model;

import bb.g_2;

import java.util.HashMap;
import java.util.Map;

public enum PromotionType {

    @g_2(name = "rpoint")
    RPOINT("rpoint"),
    @g_2(name = "lot")
    LOT("lot"),
    @g_2(name = "lottery")
    LOTTERY("lottery"),
    @g_2(name = "selectpoint")
    SELECTPOINT("selectpoint"),
    @g_2(name = "unsupported")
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

    /**
     * Unknown strings throw IllegalArgumentException and are not mapped to UNSUPPORTED, which
     * matches only the literal "unsupported".
     */
    public static PromotionType fromValue(String value) {
        PromotionType constant = CONSTANTS.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Returns the value, so the output is "rpoint" rather than "RPOINT", and valueOf would not
     * accept it.
     */
    @Override
    public String toString() {
        return this.value;
    }

}
