/*
 * Casts the application context to a ComponentProvider and returns its component, rethrowing any
 * exception raised there as an IllegalArgumentException.
 */
package app.injection

import android.content.Context
import app.di.Component
import app.di.ComponentProvider

internal object AppComponentResolver {
    @Suppress("UNCHECKED_CAST")
    fun <C : Component> getAppComponent(context: Context): C {
        return try {
            (context.applicationContext as ComponentProvider<C>).component
        } catch (e: Exception) {
            throw IllegalArgumentException(e)
        }
    }
}
