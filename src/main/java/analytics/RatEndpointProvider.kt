package analytics

import android.content.Context

/**
 * Metadata accessor for RAT endpoint.
 */
object RatEndpointProvider {

    /**
     * Retrieve RAT endpoint from the application's AndroidManifest.
     * @param context Global application.
     * @return Endpoint URL if present, otherwise the default endpoint.
     */
    fun getEndpoint(context: Context): String = MetadataReader(context).run {
        // A missing manifest entry and an empty one both arrive as an empty string, so either
        // falls back to the default endpoint.
        getEndpoint().ifEmpty { "https://events.tracking.example/" }
    }
}
