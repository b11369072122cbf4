/*
 * Hands out increasing int ids from 0x2000000 for view tags; the compare-and-set loop retries if
 * another thread moved the counter first, and returns the value read before incrementing.
 */
package com.vivo.mirafen.ui.widget

import java.util.concurrent.atomic.AtomicInteger

internal object ViewIdGenerator {
    private val nextId = AtomicInteger(0x2000000)
    fun generateId(): Int {
        var oldValue: Int
        var newValue: Int
        do {
            oldValue = nextId.get()
            newValue = oldValue + 1
            if (newValue ushr 24 < 2) {
                newValue = 0x2000000
            }
        } while (!nextId.compareAndSet(oldValue, newValue))
        return oldValue
    }
}
