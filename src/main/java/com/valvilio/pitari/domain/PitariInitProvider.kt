/*
 * Builds the experiment and feature stack when Android creates this provider, which happens during
 * app start before Application.onCreate. It reads the app label, version name and manifest
 * meta-data, picks a run mode, and wires a shared cookie authenticator, an API client and a
 * feature config store into a FeatureManager. It then hands these objects to
 * ExperimentsManager.setup. The data operations are stubs that return null or 0.
 */
package com.valvilio.pitari.domain

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri

import app.config.ApiClient
import app.config.CookieAuthenticator
import app.config.ExperimentParser
import app.config.FeatureConfigStore
import app.config.OkHttpRequester
import app.config.PitariConfig
import app.config.SharedPreferencesStore

import experiments.ExperimentsManager
import experiments.ExperimentsManager.RunMode

import feature.FeatureManager

class PitariInitProvider : ContentProvider() {
    /**
     * Looks up this app's own package with GET_META_DATA so that applicationInfo.metaData is
     * filled in.
     */
    fun readApplicationInfo(context: Context) : ApplicationInfo {
        return context.packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_META_DATA
        ).applicationInfo
    }

    override fun onCreate(): Boolean {
        // Without a context nothing can be set up, and false is returned.
        val context = this.context ?: return false
        val applicationInfo = readApplicationInfo(context)
        // For example, label "Shop" and package "a.b" give the user agent "Shop(a.b)".
        val userAgent =
            "${context.packageManager.getApplicationLabel(applicationInfo)}" +
                    "(${applicationInfo.packageName})"
        val versionName = context.packageManager.getPackageInfo(context.packageName
            , PackageManager.GET_META_DATA).versionName
        val sharedPreferences = context.getSharedPreferences("com.valvilio.pitari_3.0.0(6)", Context.MODE_PRIVATE)
        val sharedPrefsStore = SharedPreferencesStore(sharedPreferences)
        // A missing meta-data bundle or key yields an empty string rather than null, so
        // PitariConfig always gets a non-null endpoint and org identifier.
        val defaultEndpoint =
            readApplicationInfo(context).metaData?.getString("com.valvilio.pitari.PitariEndPoint") ?: ""
        val defaultOrgIdentifier =
            readApplicationInfo(context).metaData?.getString("com.valvilio.pitari.PitariOrgIdentifier") ?: ""
        val config = PitariConfig(sharedPrefsStore, defaultOrgIdentifier, defaultEndpoint)
        // A run mode saved under "experiment_status" takes precedence over the build type.
        var platform = config.preferences.getString("experiment_status", null)
        if (platform.isNullOrBlank()) {
            // Infix "and" binds tighter than "!=", so this tests whether the FLAG_DEBUGGABLE bit
            // is set: debuggable builds get TESTING, all others RUNNING.
            val isDebugBuilt = (0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
            platform = if (isDebugBuilt) RunMode.TESTING.name else RunMode.RUNNING.name
        }
        // The same authenticator instance is passed to both ApiClient and FeatureManager, so the
        // two share cookie state.
        val cookieAuthenticator = CookieAuthenticator()
        val apiClient = ApiClient(
            config.endpoint, config.orgIdentifier, platform, cookieAuthenticator,
            OkHttpRequester(userAgent, versionName)
        )
        // Feature config is kept in filesDir, while the latest fetched config goes to cacheDir,
        // which the system may clear.
        val featureConfigStore = FeatureConfigStore(
            platform, sharedPrefsStore, configDir = context.filesDir, latestConfigDir = context.cacheDir
        )
        val featureApi = FeatureManager(featureConfigStore, apiClient, ExperimentParser(), cookieAuthenticator)
        // ExperimentsManager must be set up here before other code uses it.
        ExperimentsManager.setup(featureApi, config, apiClient)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
