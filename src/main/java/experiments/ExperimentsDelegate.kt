package experiments

import abtesting.ExperimentsClient
import abtesting.ExperimentsConfig
import abtesting.ExperimentsStore

/**
 * The internal constructor leaves setup() as the way to create this outside the module. Every call
 * forwards unchanged to client, with defaults taken from the abstract declarations.
 */
class ExperimentsDelegate internal constructor(
    val client: ExperimentsClient,
    val store: ExperimentsStore,
    val config: ExperimentsConfig,
) : ExperimentsManager() {

    override fun getFeature(featureKey: String): String = client.getFeature(featureKey)

    override fun fetchExperimentsViaAccessToken(
        exchangeToken: String?,
        deviceIdentifier: String?,
        expirationDurationInSeconds: Int,
        activateOnFetchComplete: Boolean,
        onCompleteListener: Callback2,
    ) = client.fetchExperimentsViaAccessToken(
        exchangeToken,
        deviceIdentifier,
        expirationDurationInSeconds,
        activateOnFetchComplete,
        onCompleteListener
    )

    override fun logKpiEvent(eventType: String, kpiData: Map<String, Any>) =
        client.logKpiEvent(eventType, kpiData)
}
