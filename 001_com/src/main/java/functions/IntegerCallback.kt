/*
 * One-argument callable interface, invoked with operator call syntax.
 */
package functions

interface IntegerCallback<P1, out R> : Function<R> {
    operator fun invoke(p1: P1): R
}
