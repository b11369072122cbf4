package com.vivo.mirafen.ui

/**
 * No-op action that does nothing
 */
internal class NoOpAction : () -> Unit {
    /**
     * Meets the () -> Unit type while doing nothing when invoked.
     */
    override fun invoke() {
        // No-op
    }
}
