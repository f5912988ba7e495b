/*
 * Abstract entry point for feature lookups, experiment fetches and KPI logging, kept as one shared
 * instance. setup builds an ExperimentsDelegate and stores it, and each later setup call replaces
 * it. getInstance may only be called after setup, because reading the lateinit instance throws
 * until then. By default, fetches expire after 3600 seconds and activate when complete.
 */
package experiments

import abtesting.ExperimentsClient
import api.InvalidArtifactException
import abtesting.ExperimentsStore

abstract class ExperimentsManager {
    enum class RunMode { TESTING, RUNNING }

    abstract fun fetchExperimentsViaAccessToken(
        exchangeToken: String? = null,
        deviceIdentifier: String? = null,
        expirationDurationInSeconds: Int = 3600,
        activateOnFetchComplete: Boolean = true,
        onCompleteListener: CompletionListener,
    )

    abstract fun getFeature(featureKey: String): String

    abstract fun logKpiEvent(eventType: String, kpiData: Map<String, Any>)

    companion object {
        private lateinit var instance: ExperimentsManager

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setup(
            client: ExperimentsClient,
            store: ExperimentsStore,
            config: InvalidArtifactException,
        ) {
            instance = ExperimentsDelegate(client, store, config)
        }
    }
}
