/*
 * fail always throws IllegalStateException with the given or default message and never returns.
 */
@file:JvmName("ThrowUtils")

package app.errors

import java.util.concurrent.ConcurrentHashMap

private val cache = ConcurrentHashMap<Function0<*>, Any>()

fun fail(message: String = "should not be called"): Nothing {
    throw IllegalStateException(message)
}
