package contracts

import feature.Feature

/**
 * The features of the experiments, kept in memory and in the config files.
 */
interface FeatureStore {
    fun getFeature(featureKey: String): Feature?
    fun isLoaded(): Boolean
    fun loadCachedConfig(): Boolean
    fun loadConfig(callback: ResultCallback)
    fun isExpired(expiration: Int): Boolean
    fun hasFetched(): Boolean
    fun setLastFetchedAt(value: Long)
    fun storeLatestConfig(isToBeLatest: Boolean, features: List<Feature>, callback: ResultCallback)
    fun checkLatestAvailability(callback: AvailabilityCallback)
    fun promoteLatestConfig(callback: ResultCallback)
}

/** Where stored features can be had: the latest fetched file, the final config file, or nowhere. */
enum class Availability { AVAILABLE_IN_CACHE_FILE, AVAILABLE_IN_FINAL_DATA_FILE, NOT_AVAILABLE }

interface AvailabilityCallback {
    fun notifyAvailability(availability: Availability)
}

interface ResultCallback {
    fun onSuccess(message: String)
    fun onError(error: Throwable)
}
