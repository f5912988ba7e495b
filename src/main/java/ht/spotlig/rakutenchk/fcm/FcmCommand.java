/*
 * Maps the command string of a silent push to a fixed set of commands, with UNRECOGNIZED_CMD as
 * the fallback for any value it does not know.
 */
package ht.spotlig.rakutenchk.fcm;

import java.util.HashMap;
import java.util.Map;

enum FcmCommand {
    UPDATE_GEOFENCES("update_geofences", "update_gf"),
    IVDN_CHECKOUT("ivdn_checkout", "ivdn_cout"),
    UNRECOGNIZED_CMD("", "");

    /**
     * Keyed by commandName. UNRECOGNIZED_CMD is stored under the empty string, so an empty command
     * resolves to it. A null or unknown value also falls back to it.
     */
    private static final Map<String, FcmCommand> BY_NAME = new HashMap<>();

    static {
        for (FcmCommand e : values()) {
            BY_NAME.put(e.commandName, e);
        }
    }

    public static FcmCommand fromName(String value) {
        if (BY_NAME.containsKey(value)) {
            return BY_NAME.get(value);
        }
        return UNRECOGNIZED_CMD;
    }

    public final String commandName;
    public final String shortName;

    FcmCommand(String name, String shortName) {
        commandName = name;
        this.shortName = shortName;
    }
}
