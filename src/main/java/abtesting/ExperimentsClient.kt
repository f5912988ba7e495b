package abtesting

import experiments.CompletionListener

/**
 * The experiments of the app: fetched from the gateway, their feature contents read by key, and
 * their KPI events sent.
 */
interface ExperimentsClient {
    fun getFeatureContent(featureKey: String): String?
    fun sendBeacon(event: String, params: MutableMap<String, Any>)
    fun fetchArtifact(artifactName: String, artifactVersion: String, type: Int, forceUpdate: Boolean, callback: CompletionListener)
}
