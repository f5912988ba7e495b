/*
 * Configures the Firebase Remote Config instance with a one-hour minimum fetch interval and XML
 * defaults, then returns it.
 */
package app.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import ht.spotlig.rakutenchk.R
import java.util.concurrent.TimeUnit

object RemoteConfigProvider {
    fun createRemoteConfig(): FirebaseRemoteConfig {
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // TimeUnit converts one hour to 3600 seconds.
            minimumFetchIntervalInSeconds = TimeUnit.HOURS.toSeconds(1)
        }
        // Both setters run asynchronously, and their tasks are not awaited before the instance is
        // returned.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        return remoteConfig
    }
}
