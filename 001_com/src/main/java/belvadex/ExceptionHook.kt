/*
 * Installs exception interception; called by ExceptionDetector.install.
 */
package belvadex

internal interface ExceptionHook {
    fun hook()
}
