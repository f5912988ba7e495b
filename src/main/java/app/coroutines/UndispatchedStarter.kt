/*
 * Runs suspend blocks right away in the calling thread instead of dispatching them.
 * startCoroutineUndispatched completes its continuation with the block's value or error, unless
 * the block suspends and resumes it later. runBlockInScope returns either a value or
 * COROUTINE_SUSPENDED, finishing the scope coroutine through makeCompletingOnce.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

// Runs the block in the caller's thread with the completion's thread context applied.
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>
) {
    // probeCoroutineCreated returns completion itself unless debug probes are installed; every
    // result below goes through what it returns.
    val probe = probeCoroutineCreated(completion)

    val result = try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, probe)
        } finally {
            // Restored in finally so the caller's thread context comes back whether the block
            // returns, suspends or throws.
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        probe.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume probe on its own later, so only a direct
    // return completes it here.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        probe.resumeWith(Result.success(result as T))
    }
}

// Runs the block with this coroutine as continuation and completes the coroutine with its result.
internal fun <T, R> ScopeCoroutine<T>.runBlockInScope(receiver: R, block: suspend R.() -> T): Any? {
    return try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }.let {
        if (it === COROUTINE_SUSPENDED) return@let COROUTINE_SUSPENDED
        // If children are still running, makeCompletingOnce reports COMPLETING_WAITING_CHILDREN
        // and the caller is told to suspend until they finish.
        val state = makeCompletingOnce(it)
        if (state === COMPLETING_WAITING_CHILDREN) return@let COROUTINE_SUSPENDED
        // A failed final state, whether from the block's own throw or otherwise, is rethrown to
        // the caller.
        if (state is CompletedExceptionally) throw state.cause
        return@let state.unboxState()
    }
}
