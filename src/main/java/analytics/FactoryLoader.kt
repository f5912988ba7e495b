/*
 * Finds analytics factories named in an analytics.properties resource on a class loader, and
 * offers small Android helpers. loadFactories reads the comma-separated factories property,
 * instantiates each name through its no-argument constructor and keeps only results implementing
 * AnalyticsFactory, collected into a HashSet. A missing resource or empty property gives no
 * factories; a read failure is logged and passed to the error handler when one is set.
 */
package analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.IOException
import java.util.Properties

object FactoryLoader {

    private fun isClassPresent(className: String): Boolean {
        try {
            Class.forName(className)
        } catch (ex: ClassNotFoundException) {
            return false
        }

        return true
    }

    private fun createFactory(loader: ClassLoader, factoryName: String): AnalyticsFactory? {
        try {
            // Names that cannot be loaded, instantiated or cast are dropped as null rather than
            // failing the whole load.
            val instance = loader.loadClass(factoryName).newInstance()
            if (instance is AnalyticsFactory) {
                return instance
            }
        } catch (ex: ClassNotFoundException) {
        } catch (ex: ClassCastException) {
        } catch (ex: IllegalAccessException) {
        } catch (ex: InstantiationException) {
        }

        return null
    }

    private fun readFactoryNames(loader: ClassLoader): List<String> {
        try {
            val resourceAsStream = loader.getResourceAsStream("analytics.properties")
            val properties = Properties()
            if (resourceAsStream != null) {
                properties.load(resourceAsStream)
                resourceAsStream.close()
            }

            val factories = properties.getProperty("factories", "")
            if (!factories.isNullOrEmpty()) {
                // Entries are not trimmed, so "a, b" yields " b", which fails to load and is
                // dropped.
                return factories.split(",")
            }
        } catch (ex: IOException) {
            AnalyticsModule().debugWithCause(ex, "Failed to load factory names")
            AnalyticsManager.getErrorHandler()?.invoke(AnalyticsException("Failed to load factory names", ex))
        }

        return emptyList()
    }

    fun loadFactories(loader: ClassLoader): Collection<AnalyticsFactory> {
        return readFactoryNames(loader).mapNotNullTo(HashSet()) { createFactory(loader, it) }
    }

    fun getComponentClassName(intent: Intent): String {
        // Empty string when the intent has no explicit component.
        return intent.component?.className.orEmpty()
    }

    @Deprecated(
            "Support for LocalBroadcastManager will be removed. " +
                    "Apps should use {@link Event} instead.",
            level = DeprecationLevel.WARNING
    )
    fun registerLocalReceiver(
            context: Context,
            receiver: BroadcastReceiver,
            filter: IntentFilter
    ) {
        // Registration only happens when LocalBroadcastManager is on the classpath; otherwise the
        // call does nothing.
        when {
            isClassPresent("androidx.localbroadcastmanager.content.LocalBroadcastManager") -> {
                LocalBroadcastManager.getInstance(context)
                        .registerReceiver(receiver, filter)
            }
            isClassPresent("androidx.localbroadcastmanager.content.LocalBroadcastManager") -> {
                LocalBroadcastManager.getInstance(context)
                        .registerReceiver(receiver, filter)
            }
        }
    }
}
