/*
 * A Task that reports the current login state to a weakly held callback, if that callback is still
 * reachable.
 */
package com.vivo.mirafen.login

import java.lang.ref.WeakReference
import sequence.Task

class AccountLoginCallback(private val reference: WeakReference<(Boolean) -> Unit>) : Task {

    override fun run() {
        reference.get()?.invoke(LoginHelper.isLoggedIn())
    }
}
