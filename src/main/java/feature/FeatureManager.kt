/*
 * Fetches remote feature config, parses and stores it, serves single feature contents and forwards
 * analytics beacons. fetchArtifact downloads a new artifact when the store reports it expired;
 * otherwise refreshFeatures asks the store which local data exists. Each asynchronous outcome ends
 * in notifySuccess or notifyFailure, which post to a ResultHandler on the caller's looper so the
 * CompletionListener runs on the requesting thread, or call the listener directly when that thread
 * had no looper.
 */
package feature

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.config.ErrorParser
import abtesting.ExperimentsClient
import api.AuthService
import api.ConfigAccess
import api.HttpResultCallback
import api.InvalidArtifactException
import contracts.Availability
import contracts.AvailabilityCallback
import contracts.FeatureStore
import contracts.ResultCallback
import experiments.CompletionListener
import java.util.HashMap
import org.json.JSONObject

class FeatureManager(
    val featureProvider: FeatureStore,
    private val remoteFetcher: InvalidArtifactException,
    private val featureParser: AuthService<List<Feature>>,
    private val analytics: ConfigAccess
) :
    ExperimentsClient {

    private val logTag = FeatureManager::class.java.name

    // Message codes used to hand results back to the caller's looper
    private val successWhat = 1
    private val failureWhat = 0

    /**
     * Loads the cached config first if nothing is in memory; returns null when neither works or
     * the key is unknown. A found feature also fires an "async" analytics event describing its
     * experiment.
     */
    override fun getFeatureContent(featureKey: String): String? {
        if (featureProvider.isLoaded() || featureProvider.loadCachedConfig()) {
            featureProvider.getFeature(featureKey)?.run {
                val beaconParams = HashMap<String, Any>()
                beaconParams["acc"] = 1664
                beaconParams["aid"] = 1

                // The nullable fields go through toString, so a null campaign, pattern or
                // patternId is sent as the text "null" rather than left out.
                val extraContent = JSONObject()
                    .put("identifier", featureKey)
                    .put("phxcampaign", this.campaignName.toString())
                    .put("phxpattern", this.patternName.toString())
                    .put("abTestValue", this.abTestValue)
                    .put("phxexperiment", this.experimentId)
                    .put("phxversion", "3.0.0")
                    .put("phxbanditpattern", this.patternId.toString())

                beaconParams["cp"] = extraContent
                analytics.trackEvent("async", beaconParams)
                return this.featureContent
            }
        }
        return null
    }

    /**
     * Stamps phxversion into params["cp"], creating a cp object when the key is absent; a cp value
     * that is not a JSONObject is passed on untouched. The caller's map is changed in place.
     */
    override fun sendBeacon(event: String, params: MutableMap<String, Any>) {
        if (params.containsKey("cp")) {
            val obj = params["cp"]
            if (obj is JSONObject) {
                obj.put("phxversion", "3.0.0")
            }
        } else {
            val cp = JSONObject().put("phxversion", "3.0.0")
            params["cp"] = cp
        }
        analytics.trackEvent(event, params)
    }

    override fun fetchArtifact(
        artifactName: String,
        artifactVersion: String,
        type: Int,
        forceUpdate: Boolean,
        callback: CompletionListener
    ) {
        // Only an expired store triggers a network fetch; otherwise forceUpdate chooses between
        // reloading local data and reporting success at once.
        if (featureProvider.isExpired(type)) {
            // Built before the asynchronous fetch so later results are posted back to the looper
            // of the thread calling fetchArtifact.
            val resultHandler = createCallbackHandler(callback)
            remoteFetcher.fetchArtifact(
                artifactName, artifactVersion,
                object : HttpResultCallback {
                    override fun onResponse(statusCode: Int, responseBody: String) {
                        handleFetchResult(
                            this@FeatureManager,
                            statusCode,
                            responseBody,
                            resultHandler,
                            forceUpdate,
                            callback
                        )
                    }

                    override fun onError(error: Throwable) {
                        notifyFailure(this@FeatureManager, resultHandler, callback, error)
                    }
                }
            )
        } else {
            if (forceUpdate) {
                refreshFeatures(callback)
            } else {
                // This path calls the listener synchronously, without going through a handler.
                callback.onComplete(true)
            }
        }
    }

    /**
     * Asks the store whether local data can be used. FeatureStatusListener then loads the final
     * config, promotes the latest one, or fails.
     */
    fun refreshFeatures(callback: CompletionListener) {
        val resultHandler = createCallbackHandler(callback)
        featureProvider.checkLatestAvailability(
            FeatureStatusListener(
                this,
                resultHandler,
                callback
            )
        )
    }

    // Returns a handler bound to the current thread's looper, or null if the thread has none
    internal fun createCallbackHandler(callback: CompletionListener): Handler? {
        // On a thread without a looper this is null, and notifySuccess and notifyFailure then
        // invoke the listener on whichever thread reports the result.
        val looper = Looper.myLooper()
        if (looper != null) {
            return ResultHandler(looper, looper, this, callback)
        }
        return null
    }

    class ResultHandler(
        looper: Looper,
        looper1: Looper,
        private val manager: FeatureManager,
        private val callback: CompletionListener
    ) :
        Handler(looper1) {
        /**
         * successWhat maps to onComplete(true); failureWhat expects the Throwable that
         * notifyFailure put in obj. Messages with any other what are ignored.
         */
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            val what = message.what
            if (what == this.manager.successWhat) {
                this.callback.onComplete(true)
            } else if (what == this.manager.failureWhat) {
                val error = message.obj as Throwable
                this.callback.onComplete(false, error)
            }
        }
    }

    class FeatureStatusListener internal constructor(
        internal val manager: FeatureManager,
        internal val handler: Handler?,
        internal val callback: CompletionListener
    ) : AvailabilityCallback {
        /**
         * Forwards the result of the store's loadConfig to the listener; the success message text
         * is not used.
         */
        class FetchRetryCallback(private val listener: FeatureStatusListener) : ResultCallback {
            override fun onError(error: Throwable) {
                notifyFailure(listener.manager, listener.handler, listener.callback, error)
            }

            override fun onSuccess(message: String) {
                notifySuccess(listener.manager, listener.handler, listener.callback)
            }
        }

        class SyncRetryCallback(private val listener: FeatureStatusListener) : ResultCallback {
            override fun onError(error: Throwable) {
                notifyFailure(listener.manager, listener.handler, listener.callback, error)
            }

            override fun onSuccess(message: String) {
                notifySuccess(listener.manager, listener.handler, listener.callback)
            }
        }

        /**
         * A config file in place goes through the store (load the final one, promote the latest one)
         * and reports that call's result. With none, it reports failure.
         */
        override fun notifyAvailability(status: Availability) {
            when (status) {
                Availability.AVAILABLE_IN_FINAL_DATA_FILE -> manager.featureProvider.loadConfig(FetchRetryCallback(this))
                Availability.AVAILABLE_IN_CACHE_FILE -> manager.featureProvider.promoteLatestConfig(SyncRetryCallback(this))
                else -> {
                    // Any status other than the two file cases fails, telling the caller to fetch
                    // first.
                    notifyFailure(
                        manager,
                        handler,
                        callback,
                        Throwable("This operation could not be performed due to the unavailability of experiments/features data in the internal storage of app. Please try this after calling fetchExperiments() API.")
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Only status 200 counts as success; any other code, such as 404, has its body parsed by
         * ErrorParser and FailureCallback reports failure either way. A 200 body is parsed into
         * features by FeatureFetchCallback.
         */
        fun handleFetchResult(
            manager: FeatureManager, statusCode: Int, responseBody: String,
            resultHandler: Handler?,
            forceUpdate: Boolean,
            callback: CompletionListener
        ) {

            if (statusCode != 200) {
                ErrorParser()
                    .parse(
                        responseBody,
                        FailureCallback(
                            manager,
                            resultHandler,
                            callback,
                            statusCode
                        )
                    )
            } else {
                // Taken before parsing, so setLastFetchedAt later records when parsing began, not
                // when storing finished.
                val started = System.currentTimeMillis()
                manager.featureParser
                    .parse(responseBody,
                        FeatureFetchCallback(
                            manager,
                            forceUpdate,
                            started,
                            resultHandler,
                            callback))
            }
        }

        internal fun notifySuccess(
            manager: FeatureManager,
            handler: Handler?,
            callback: CompletionListener
        ) {
            // sendToTarget returns Unit, so the elvis branch runs only when handler is null;
            // otherwise the result arrives later on the handler's looper.
            handler?.obtainMessage(manager.successWhat)?.sendToTarget()
                ?: callback.onComplete(true)
        }


        fun notifyFailure(
            manager: FeatureManager,
            handler: Handler?,
            callback: CompletionListener,
            error: Throwable
        ) {
            // Same dispatch as notifySuccess, with the error carried in the message's obj.
            handler?.obtainMessage(manager.failureWhat, error)?.sendToTarget()
                ?: callback.onComplete(false, error)
        }
    }
}
