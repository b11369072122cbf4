/*
 * Zero-argument callable interface, invoked with operator call syntax.
 */
package functions

interface Callback2<R> : Function<R> {
    operator fun invoke(): R
}
