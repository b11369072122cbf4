/*
 * A Task that reports the login state after the popup to a weakly held callback, if still
 * reachable.
 */
package com.vivo.mirafen.login

import java.lang.ref.WeakReference
import sequence.Task

class AccountPopupCallback(private val reference: WeakReference<(Boolean) -> Unit>) : Task {

    override fun run() {
        reference.get()?.invoke(LoginHelper.isLoggedIn())
    }
}
