/*
 * Contract for an initialization step that is run with a caller tag, has a type and may be
 * delayed.
 */
package app.view.listeners

interface InitTask {
    fun executeInit(from: String)
    val initType: String
    val isInitDelay: Boolean
}
