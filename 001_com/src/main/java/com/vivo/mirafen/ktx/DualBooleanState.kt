/*
 * Keeps a current and a pending flag: isChangePending(v) is true only when v is pending but not
 * yet current, and setBoth commits both.
 */
package com.vivo.mirafen.ktx

class DualBooleanState(value: Boolean) {

    private var pending = value
    var current = value
        private set

    fun isChangePending(value: Boolean): Boolean {
        return current != value && pending == value
    }

    fun setPending(setValue: Boolean) {
        pending = setValue
    }

    fun setBoth(value: Boolean) {
        pending = value
        current = value
    }

}
