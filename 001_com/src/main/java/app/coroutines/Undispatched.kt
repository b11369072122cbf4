@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs given block undispatched in the caller's thread, with the thread context of [completion].
 */
public fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    startDirect(completion) { actualCompletion ->
        val context = completion.context
        // A null count makes updateThreadContext compute the elements from the context itself.
        val oldState = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            // Restored whether the block returns, suspends or throws, so the caller's thread state
            // is unchanged afterwards.
            restoreThreadContext(context, oldState)
        }
    }
}

/**
 * Runs given block with [receiver] undispatched in the caller's thread, with the thread context of [completion].
 */
public fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    startDirect(completion) { actualCompletion ->
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    }
}

/**
 * Runs [block] and resumes [completion] with its result unless it suspended;
 * an exception thrown by [block] resumes [completion] with that failure.
 */
private inline fun <T> startDirect(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    // All later calls use the returned continuation, which a debug probe may have wrapped.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        // Returning here keeps completion from being resumed a second time below.
        actualCompletion.resumeWithException(e)
        return
    }
    // A suspended block resumes completion itself later; resuming here as well would complete it
    // twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

/**
 * Runs [block] undispatched with this scope coroutine as completion and returns its final state,
 * or [COROUTINE_SUSPENDED] if it has not completed yet.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    // A synchronous throw becomes a failed state, so it goes through makeCompletingOnce like any
    // result.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // If children are still active, completion waits for them and the caller is told to suspend.
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // The result is delivered synchronously, so a failure is thrown straight to the caller.
    if (state is CompletedExceptionally) throw state.cause
    // unboxState strips internal wrappers so the caller gets the plain value.
    return state.unboxState()
}

/**
 * Like [startUndispatchedOrReturn], but a timeout of this very coroutine is not rethrown:
 * the block's own result is returned instead.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnIgnoreTimeout(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val exception = state.cause
        // Only a timeout raised by this coroutine is absorbed; timeouts from other coroutines
        // still propagate.
        if (exception !is TimeoutCancellationException || exception.coroutine !== this) {
            throw exception
        }
        // If the block itself failed, its own failure wins over the timeout.
        if (result is CompletedExceptionally) {
            throw result.cause
        }
        // The block's value, produced even though the timeout cancelled this coroutine.
        return result
    }
    return state.unboxState()
}
