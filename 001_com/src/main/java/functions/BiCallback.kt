/*
 * Two-argument callable interface, invoked with operator call syntax.
 */
package functions

interface BiCallback<P1, P2, out R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
