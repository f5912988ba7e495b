package app.config;

import abtesting.ExperimentsStore;
import contracts.KeyValueStore;

import kotlin.text.StringsKt;

/**
 * Provide pitari endpoint and org identifier, preferring stored values over the defaults
 */
public final class PitariConfig implements ExperimentsStore {
    public final KeyValueStore preferences;
    public final String defaultOrgIdentifier;
    public final String defaultEndpoint;
    public static final Companion Companion = new Companion();

    /**
     * Construct
     *
     * @param preferences            Store holding configured values
     * @param defaultOrgIdentifier   Org identifier used when none is stored
     * @param defaultEndpoint        Endpoint used when none is stored
     */
    public PitariConfig(
            KeyValueStore preferences,
            String defaultOrgIdentifier,
            String defaultEndpoint
    ) {
        this.preferences = preferences;
        this.defaultOrgIdentifier = defaultOrgIdentifier;
        this.defaultEndpoint = defaultEndpoint;
    }

    /**
     * Fetch endpoint for pitari event source
     *
     * @return Endpoint
     */
    public String getEndpoint() {
        String result = preferences.getString("pitari_endpoint", null);
        // A null, empty or whitespace-only stored value falls back to the default, so "  " yields
        // defaultEndpoint.
        return result == null || StringsKt.isBlank(result) ? defaultEndpoint : result;
    }

    /**
     * Fetch organization identifier for pitari event source
     *
     * @return Org identifier
     */
    public String getOrgIdentifier() {
        String result = preferences.getString("pitari_org_identifier", null);
        // Same fallback rule as getEndpoint, using defaultOrgIdentifier.
        return result == null || StringsKt.isBlank(result) ? defaultOrgIdentifier : result;
    }

    /**
     * Has no members; it only backs the static Companion field.
     */
    public static final class Companion {
    }
}
