/*
 * Starts or resumes coroutines through their dispatcher in cancellable mode. Both entry points
 * share one failure rule: if dispatching throws, the given completion is failed with the error and
 * the error is rethrown.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

// Fails the given continuation with [e] and rethrows it to the caller.
private fun Continuation<*>.resumeWithException(e: Throwable) {
    resumeWith(Result.failure(e))
    throw e
}

// Resumes this continuation with Unit through its dispatcher; a dispatch failure fails [fatalCompletion].
internal fun Continuation<Unit>.resumeWithUnit(
    fatalCompletion: Continuation<*>
) {
    fun Throwable.resumeWithException() = fatalCompletion.resumeWithException(this)

    try {
        // intercepted wraps the continuation in its dispatcher so the resume runs there; if the
        // job is already cancelled, cancellable mode resumes with the cancellation instead of
        // Unit.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        e.resumeWithException()
    }
}

/**
 * Creates the coroutine for the block with the given receiver and resumes it once through its
 * dispatcher to start it; onCancellation is passed on to that cancellable resume.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    fun Throwable.resumeWithException() = completion.resumeWithException(this)

    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        e.resumeWithException()
    }
}
