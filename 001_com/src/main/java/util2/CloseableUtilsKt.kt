/*
 * Closes a nullable resource. When a cause already exists, an error from close is attached to it
 * as suppressed instead of replacing it.
 */
package util2

fun AutoCloseable?.closeFinally(cause: Throwable?) = when {
    this == null -> {
    }
    cause == null -> close()
    else -> try {
        close()
    } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
    }
}
