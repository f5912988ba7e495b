/*
 * Implements ExperimentsManager by forwarding each call to ExperimentsClient. A feature lookup
 * returns an empty string when the client returns null. A null token or device identifier becomes
 * an empty string before fetching. KPI data is copied into a new mutable map before being sent as
 * a beacon.
 */
package experiments

import abtesting.ExperimentsClient
import api.InvalidArtifactException
import abtesting.ExperimentsStore

class ExperimentsDelegate internal constructor(
    val client: ExperimentsClient,
    val store: ExperimentsStore,
    val config: InvalidArtifactException,
) : ExperimentsManager() {

    override fun getFeature(featureKey: String): String = client.getFeatureContent(featureKey).orEmpty()

    override fun fetchExperimentsViaAccessToken(
        exchangeToken: String?,
        deviceIdentifier: String?,
        expirationDurationInSeconds: Int,
        activateOnFetchComplete: Boolean,
        onCompleteListener: CompletionListener,
    ) = client.fetchArtifact(
        exchangeToken.orEmpty(),
        deviceIdentifier.orEmpty(),
        expirationDurationInSeconds,
        activateOnFetchComplete,
        onCompleteListener
    )

    override fun logKpiEvent(eventType: String, kpiData: Map<String, Any>) =
        client.sendBeacon(eventType, kpiData.toMutableMap())
}
