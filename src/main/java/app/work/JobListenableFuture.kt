/*
 * Presents a coroutine Job as a ListenableFuture whose value is set through complete. When the job
 * ends, cancellation cancels the future, and any other failure fails it with the exception's
 * cause, or with the exception itself if there is none. Normal completion requires that complete
 * was already called, otherwise require throws.
 */
package app.work

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

internal class JobListenableFuture<R>(
    private val job: Job,
    private val underlying: SettableFuture<R> = SettableFuture.create<R>()
) : ListenableFuture<R> by underlying {

    fun complete(result: R) {
        underlying.set(result)
    }

    init {
        job.invokeOnCompletion { throwable ->
            if (throwable == null) {
                require(underlying.isDone)
            } else {
                if (throwable is CancellationException) {
                    underlying.cancel(true)
                } else {
                    underlying.setException(throwable.cause ?: throwable)
                }
            }
        }
    }
}
