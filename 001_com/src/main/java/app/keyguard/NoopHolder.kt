/*
 * Holds one function, noOp, whose body does nothing.
 */
package app.keyguard

object NoopHolder {
    fun noOp(){

    }
}
