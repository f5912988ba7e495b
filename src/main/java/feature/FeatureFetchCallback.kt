package feature

import android.os.Handler
import core.ValueCallback
import experiments.Callback2

/**
 * Receives the parsed features. refresh carries fetchArtifact's forceUpdate through to
 * updateFeatures.
 */
internal class FeatureFetchCallback(
    val manager: FeatureManager,
    val refresh: Boolean,
    val startTime: Long,
    val handler: Handler?,
    val callback: Callback2
) :
    ValueCallback<List<Feature>> {
    override fun onError(error: Throwable) {
        FeatureManager.notifyFailure(manager, handler, callback, error)
    }

    override fun onSuccess(result: List<Feature>) {
        result.size
        result.toString()
        manager.featureProvider
            .updateFeatures(refresh, result,
                FeatureSyncCallback(this, result))
    }
}
