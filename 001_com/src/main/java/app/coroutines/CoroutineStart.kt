@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Any throwable from block, including one raised while dispatching, reaches completion before it
 * propagates.
 */
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        handleFatal(completion, e)
    }
}

/**
 * Passes [e] to [completion] and rethrows it.
 */
private fun handleFatal(completion: Continuation<*>, e: Throwable) {
    completion.resumeWithException(e)
    throw e
}

/**
 * Resumes this continuation with [Unit] through its dispatcher, cancellably.
 * A failure is passed to [fatalCompletion] and then rethrown.
 */
public fun Continuation<Unit>.startCoroutineCatching(fatalCompletion: Continuation<*>): Unit = try {
    // intercepted() routes the resume through the context's dispatcher instead of running it
    // inline.
    intercepted().resumeCancellableWith(Result.success(Unit))
} catch (e: Throwable) {
    handleFatal(fatalCompletion, e)
}

/**
 * Creates a coroutine from this block and starts it through its dispatcher, cancellably.
 * A failure is passed to [completion] and then rethrown.
 */
@InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>): Unit =
    runSafely(completion) {
        // Created unintercepted and then intercepted, so the first step goes through the
        // dispatcher rather than the calling thread.
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }

/**
 * Creates a coroutine from this block with [receiver] and starts it through its dispatcher, cancellably.
 * [onCancellation] is called if the start is cancelled; a failure is passed to [completion] and then rethrown.
 */
public fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Unit =
    runSafely(completion) {
        // The receiver is bound at creation, so the block starts with it already applied.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    }
