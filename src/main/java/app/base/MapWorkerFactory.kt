package app.base

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker
import javax.inject.Inject
import javax.inject.Provider
import worker.WorkerFactory

/**
 * A key matches when it is the requested class or a subclass of it. If several keys match, map
 * iteration order decides which one is used. When no key matches, the result is null. An unknown
 * class name throws ClassNotFoundException, as long as the map is not empty.
 */
class MapWorkerFactory @Inject constructor(private val factories: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<WorkerFactory>>) :
    androidx.work.WorkerFactory() {

    // Uses the factory of the first registered worker class that the requested class is assignable from.
    override fun createWorker(
        context: Context,
        workerClassName: String,
        params: WorkerParameters
    ): ListenableWorker? =
        factories.entries
            .firstOrNull { Class.forName(workerClassName).isAssignableFrom(it.key) }
            ?.value
            ?.get()
            ?.createWorker(context, params)
}
