package analytics

import android.content.Context

interface AnalyticsFactory {

    /**
     * Builds the exception for a context; FactoryLoader finds implementations listed in
     * analytics.properties.
     */
    fun create(context: Context): ClaimsMismatchException
}
