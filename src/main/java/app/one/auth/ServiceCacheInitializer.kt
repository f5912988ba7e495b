package app.one.auth

import android.content.Context

internal class ServiceCacheInitializer : n1.a_2<Unit> {
    override fun a() = emptyList<Class<n1.a_2<*>>>()

    /**
     * Hands the context to the shared storage's initialize; a() returns an empty list.
     */
    override fun b(context: Context) {
        StorageHolder.storage().initialize(context)
    }
}
