package prefs;

/**
 * The base URL of the images the server names by path: each nearby-stores answer carries it, and
 * image paths are resolved against the last one received (AppUtils.buildRemoteUri).
 */
public final class PrefsCleaner {

    private static volatile String baseUrl = null;

    private PrefsCleaner() {
    }

    /** Keeps the base URL of an answer; an answer without one leaves the last one in place. */
    public static void update(String imageBaseUrl) {
        if (imageBaseUrl != null && !imageBaseUrl.isEmpty()) {
            baseUrl = imageBaseUrl;
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
