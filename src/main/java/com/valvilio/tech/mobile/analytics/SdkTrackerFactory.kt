/*
 * Builds the analytics cookie source for a context from the default endpoint, after saving that
 * endpoint to shared preferences.
 */
package com.valvilio.tech.mobile.analytics

import android.content.Context

import analytics.AnalyticsFactory
import analytics.CookieSource
import analytics.RatEndpointProvider
import analytics.TrackerRegistry

import prefs.SharedPrefsWriter

class SdkTrackerFactory : AnalyticsFactory {
    override fun create(context: Context): CookieSource {
        val defaultEndpoint = RatEndpointProvider.getEndpoint(context)
        // Stored under key "default_endpoint" in a preferences file named after the package plus
        // ".sdk.endpoint".
        SharedPrefsWriter.instance.save(
            context, "${context.packageName}.sdk.endpoint", "default_endpoint", defaultEndpoint
        )
        return TrackerRegistry.create(context, defaultEndpoint)
    }
}
