/*
 * Keeps an in-memory feature list, loaded from a serialized "Config" file in configDir, and looks
 * features up by key; a second "LatestConfig" file in latestConfigDir can be staged and later
 * promoted over "Config". getFeature returns null until replaceFeatures has run once, through
 * loadCachedConfig, loadConfig, promoteLatestConfig or storeLatestConfig with isToBeLatest true.
 * File work goes to FileConfigCache, whose async methods run on new threads and answer through
 * callbacks, so replaceFeatures can run on those threads. The last fetch time is kept in the
 * key-value store under "last_fetched_at", and isExpired reads it.
 */
package app.config

import contracts.Availability
import contracts.AvailabilityCallback
import contracts.CopyCallback
import contracts.ExistsCallback
import contracts.FeatureStore
import contracts.FileCache
import contracts.KeyValueStore
import contracts.ReadCallback
import contracts.ResultCallback
import contracts.SaveCallback
import contracts.WriteCallback
import date.DateChecker
import experiments.ExperimentsManager
import feature.Feature
import java.io.File
import java.io.IOException
import java.util.Collections

class FeatureConfigStore constructor(
    private val environment: String,
    private val preferences: KeyValueStore,
    private val configDir: File,
    private val latestConfigDir: File) : FeatureStore {

    private val tag: String = FeatureConfigStore::class.java.name
    private val fileCache: FileCache = FileConfigCache()

    @Volatile
    private var featuresStore: MutableList<Feature>? = null

    /**
     * In TESTING run mode the first feature with the key wins, whatever its dates; otherwise only
     * features whose date window covers now qualify. With two "x" entries, the first expired and
     * the second active, TESTING returns the first and other modes return the second.
     */
    override fun getFeature(featureKey: String): Feature? {
        if(!isLoaded()) {
            return null
        }
        // object for synchronized block
        val features = featuresStore!!
        // Locking on the list itself matches the lock in replaceFeatures, so a lookup never sees a
        // half-cleared list.
        synchronized(features) {
            var result: Feature? = null
            if (environment == ExperimentsManager.RunMode.TESTING.name) {
                result = robustFeatureSearch(featureKey, features)
            } else {
                val realWorldFeatures = features.filter { feature: Feature -> feature.featureKey == featureKey }
                result = realWorldFeatureSearch(realWorldFeatures)
            }
            return result
        }
    }

    override fun isLoaded(): Boolean {
        return featuresStore != null
    }

    /**
     * Synchronous counterpart of loadConfig. It returns true only when "Config" exists and was
     * read and applied; when the file is absent or an IOException occurs it returns false and
     * leaves featuresStore unchanged.
     */
    override fun loadCachedConfig(): Boolean {
        if (fileCache.fileExists(configDir, "Config")) {
            try {
                val features = fileCache.readObject(configDir, "Config")
                replaceFeatures(features as List<Feature>)
                return true
            } catch (e: IOException) {
                // an unreadable cache counts as no cached config
            }
        }
        return false
    }

    /**
     * The read runs on a background thread, so both callback paths are invoked from that thread.
     */
    override fun loadConfig(callback: ResultCallback) {
        fileCache.readObjectAsync(configDir, "Config", object : ReadCallback {
            override fun onSuccess(message: String, objects: Any) {
                replaceFeatures(objects as List<Feature>)
                callback.onSuccess("Local-data-object (featuresStore) has been updated.")
            }

            override fun onError(error: Throwable) {
                callback.onError(error)
            }
        })
    }

    /**
     * expiration is in seconds. With no stored fetch time the default 0 makes the age the whole
     * epoch time, so it counts as expired. With expiration 3600 it expires once more than
     * 3,600,000 ms have passed since setLastFetchedAt.
     */
    override fun isExpired(expiration: Int): Boolean {
        return System.currentTimeMillis() - getLastFetchedAt(0) > (expiration*1000L)
    }

    override fun hasFetched(): Boolean {
        return preferences.contains("last_fetched_at")
    }

    fun getLastFetchedAt(defaultValue: Long): Long {
        return preferences.getLong("last_fetched_at", defaultValue)
    }

    override fun setLastFetchedAt(value: Long) {
        preferences.putLong("last_fetched_at", value)
    }

    /**
     * With isToBeLatest true, the staged file is deleted first, and only after that are the
     * features written to configDir and applied in memory (see LatestConfigCallback). A failed
     * delete ends the chain with onError. With false, the features are only staged and memory is
     * untouched.
     */
    override fun storeLatestConfig(isToBeLatest: Boolean, features: List<Feature>, callback: ResultCallback) {
        if(isToBeLatest) {
            // first delete existing latest one
            fileCache.deleteFile(latestConfigDir, "LatestConfig", LatestConfigCallback(fileCache, this, isToBeLatest, features, callback))
        } else {
            // store latest config in store's "latest config" location
            fileCache.writeObject(features, latestConfigDir, "LatestConfig", object : WriteCallback {
                override fun onSuccess(message: String) {
                    callback.onSuccess(message)
                }

                override fun onError(error: Throwable) {
                    callback.onError(error)
                }
            })
        }
    }

    /**
     * The staged file is checked first, and the main file only when no staged file exists. Each
     * check runs on its own thread, so in the fallback case the callback comes from the second
     * thread.
     */
    override fun checkLatestAvailability(callback: AvailabilityCallback) {
        fileCache.checkFileExists(latestConfigDir, "LatestConfig", object : ExistsCallback {
            override fun onResult(exists: Boolean, message: String?) {
                if (exists) {
                    callback.notifyAvailability(Availability.AVAILABLE_IN_CACHE_FILE)
                } else {
                    fileCache.checkFileExists(configDir, "Config", object : ExistsCallback {
                        override fun onResult(exists: Boolean, message: String?) {
                            if (exists) {
                                callback.notifyAvailability(Availability.AVAILABLE_IN_FINAL_DATA_FILE)
                            } else {
                                callback.notifyAvailability(Availability.NOT_AVAILABLE)
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Copies LatestConfig over Config and deletes the staged file (true), then applies the copied
     * object in memory. Success is reported even if the deletion fails; that outcome shows only in
     * the message.
     */
    override fun promoteLatestConfig(callback: ResultCallback) {
        fileCache.copyObject(
            File(latestConfigDir, "LatestConfig"), File(configDir, "Config"), true,
            object : CopyCallback<Any> {
                override fun onSuccess(message: String, objects: Any) {
                    replaceFeatures(objects as List<Feature>)
                    callback.onSuccess("$message and Local-data-object (featuresStore) has been updated.")
                }

                override fun onError(error: Throwable) {
                    callback.onError(error)
                }
            })
    }

    @Synchronized
    fun replaceFeatures(newFeatures: List<Feature>) {
        if(featuresStore == null) {
            featuresStore = Collections.synchronizedList(mutableListOf())
        }

        val existing = featuresStore!!
        // The lock on the list keeps getFeature out between clear and addAll.
        synchronized(existing) {
            existing.clear()
            if(newFeatures.isNotEmpty()) {
                existing.addAll(newFeatures)
            }
        }
    }

    /**
     * Matches by key only and ignores dates.
     */
    private fun robustFeatureSearch(featureKey: String, features: List<Feature>): Feature? {
        return features.firstOrNull { it.featureKey == featureKey }
    }

    /**
     * A feature matches when its start is now or past and its end is still in the future. Both
     * dates are parsed with datePattern, in GMT. Features with a missing or blank date
     * never match, and the first match in list order wins.
     */
    private fun realWorldFeatureSearch(features: List<Feature>): Feature? {
        val datePattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        val gmt = "GMT"
        var feature: Feature? = null
        if (features.isNotEmpty()) {
            feature = features.firstOrNull { it ->
                val start = it.experimentStartDate
                val end = it.experimentEndDate

                // The blank checks come first, so DateChecker is never called with a null or blank
                // date.
                !start.isNullOrBlank() && !end.isNullOrBlank() &&
                        DateChecker.isPastOrNowDate(start, datePattern, gmt) &&
                        DateChecker.isFutureDate(end, datePattern, gmt)
            }
        }
        return feature
    }

    /**
     * Second step of storeLatestConfig, run once the staged file is deleted, or found absent,
     * which deleteFile also reports as success. Memory is replaced only after the write to
     * configDir succeeds, so memory never holds features that failed to reach disk.
     */
    private class LatestConfigCallback(
        private val fileCache: FileCache, private val store: FeatureConfigStore,
        isToBeLatest: Boolean, private val features: List<Feature>, private val callback: ResultCallback
    ) : SaveCallback {
        override fun onSuccess(message: String) {
            // store full config in default configDir location
            fileCache.writeObject(features, store.configDir, "Config", object : WriteCallback {
                override fun onSuccess(message: String) {
                    store.replaceFeatures(features)
                    callback.onSuccess("$message and Local-data-object (featuresStore) has been updated.")
                }

                override fun onError(error: Throwable) {
                    callback.onError(error)
                }
            })
        }

        override fun onError(error: Throwable) {
            callback.onError(error)
        }
    }
}
