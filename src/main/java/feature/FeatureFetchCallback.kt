/*
 * Second stage of a successful fetch: a parse failure is reported to the caller, while parsed
 * features go to the store, and FeatureSyncCallback finishes the request once storing ends.
 */
package feature

import android.os.Handler
import api.AuthCallback
import experiments.CompletionListener

/**
 * Receives the parsed features. refresh carries fetchArtifact's forceUpdate through to
 * storeLatestConfig.
 */
internal class FeatureFetchCallback(
    val manager: FeatureManager,
    val refresh: Boolean,
    val startTime: Long,
    val handler: Handler?,
    val callback: CompletionListener
) :
    AuthCallback<List<Feature>> {
    override fun onFailure(error: Throwable) {
        FeatureManager.notifyFailure(manager, handler, callback, error)
    }

    override fun onSuccess(result: List<Feature>) {
        manager.featureProvider
            .storeLatestConfig(refresh, result,
                FeatureSyncCallback(this, result))
    }
}
