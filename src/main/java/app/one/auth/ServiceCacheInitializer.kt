package app.one.auth

import android.content.Context

internal class ServiceCacheInitializer : androidx.startup.Initializer<Unit> {
    override fun dependencies() = emptyList<Class<out androidx.startup.Initializer<*>>>()

    /**
     * Hands the context to the shared storage's init; dependencies() returns an empty list.
     */
    override fun create(context: Context) {
        StorageHolder.storage.init(context)
    }
}
