/*
 * Contract for building a ListenableWorker from a Context and WorkerParameters.
 */
package worker

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface WorkerFactory {
    fun createWorker(context: Context, params: WorkerParameters): ListenableWorker
}
