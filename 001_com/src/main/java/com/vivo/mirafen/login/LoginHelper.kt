/*
 * Runs the callback with true at once when the user is logged in. Otherwise it asks the account
 * manager to show a login popup and, if that call returns false, to open the full login flow, each
 * routed through an AccountProxyActivity.
 */
package com.vivo.mirafen.login

import android.content.Context
import android.os.Bundle
import com.vivo.mirafen.news.model.AccountManager
import java.lang.ref.WeakReference

object LoginHelper {

    fun isLoggedIn() = AccountManager.getInstance().isLogin

    fun checkLogin(context: Context, callback: (Boolean) -> Unit) {
        if (isLoggedIn()) {
            callback(true)
        } else {
            val bundle = Bundle()
            bundle.putBoolean("needCloseNavigateSwipe", true)
            // The callback is held weakly, so the caller must keep the lambda reachable or the
            // result is dropped.
            val callbackRef = WeakReference(callback)

            val accountManager = AccountManager.getInstance()

            if (accountManager.accountLoginPopupWin(
                    AccountProxyActivity.obtain(context, AccountPopupCallback(callbackRef)),
                    "com.vivo.mirafen",
                    "mirafen_homepage",
                    1,
                    bundle,
                    null
                )
            ) {
                return
            } else {
                AccountManager.getInstance().accountLogin("com.vivo.mirafen", "mirafen_homepage", "1", AccountProxyActivity.obtain(context, AccountLoginCallback(callbackRef)))
            }
        }
    }
}
