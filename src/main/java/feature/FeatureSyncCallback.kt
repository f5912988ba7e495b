/*
 * Final stage of a fetch: after the store saves the features, records the fetch start time as last
 * fetched and reports success; a storage error is reported as failure.
 */
package feature

import contracts.ResultCallback

internal class FeatureSyncCallback(
    private val request: FeatureFetchCallback,
    entities: List<Feature>
) : ResultCallback {
    override fun onError(error: Throwable) {
        FeatureManager.notifyFailure(request.manager, request.handler, request.callback, error)
    }

    override fun onSuccess(message: String) {
        request.manager.featureProvider.setLastFetchedAt(request.startTime)
        FeatureManager.notifySuccess(request.manager, request.handler, request.callback)
    }
}
