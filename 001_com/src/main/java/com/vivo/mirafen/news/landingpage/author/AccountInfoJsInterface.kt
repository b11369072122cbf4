/*
 * Links a web page's script to the app's account state. The page reads the signed-in openId and
 * token, asks for the login page, and later receives the result through a script call. gotoLogin
 * records an optional callback name and a pending-login flag on the main thread, then opens the
 * login page. When the host calls resume, it clears that flag and reports login status through
 * callback. The account-update listener, when it fires, unregisters itself and reports status the
 * same way.
 */
package com.vivo.mirafen.news.landingpage.author

import android.app.Activity
import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.config.PersonalInfo
import com.vivo.mirafen.news.widget.CustomNewsWebView
import com.vivo.mirafen.topics.utils.SafeDomainManager
import com.vivo.v5.webkit.WebView

import account.AccountsUpdateListener

import org.json.JSONObject

import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

/**
 * 处理网页中账号相关信息交互的类
 */
class AccountInfoJsInterface constructor(private var mActivity: Activity?, private var mWebView: CustomNewsWebView?) {
    private var mIsRegistered: Boolean = false
    /**
     * Set by gotoLogin and cleared by resume. While it is set, further gotoLogin calls are
     * ignored.
     */
    private var mHasGoToLogin: Boolean = false
    /**
     * Name of the page's script function that receives the status. When this is empty, callback
     * calls onResume instead.
     */
    private var mCallbackFunction: String? = null

    /**
     * Both steps are posted to the main thread: the listener is removed first, then login status
     * is read and passed to the page.
     */
    private var mAccountInfoResultListener: AccountsUpdateListener = AccountsUpdateListener {
        MainThreadUtils.post2(Runnable {
            AccountManager.getInstance().unRegistBBKAccountsUpdateListener(mAccountInfoResultListener)
            mIsRegistered = false
        })
        MainThreadUtils.post2 {
            callback(AccountManager.getInstance().isLogin)
        }
    }

    /**
     * Passes "1" or "0". A paused view is resumed, timers included, before the script URL is
     * loaded. A destroyed or null view gets nothing. For example, a callback named doLogin with a
     * signed-in user loads javascript:doLogin(1).
     */
    private fun callback(isLogin: Boolean) {
        val loginStatus = if (isLogin) LOGIN_SUCCESS else LOGIN_FAIL
        mWebView?.run {
            if (!isDestroyed) {
                if (isPaused) {
                    onResume()
                    resumeTimers()
                }
                if (TextUtils.isEmpty(mCallbackFunction)) {
                    loadUrl("javascript:onResume($loginStatus)")
                } else {
                    loadUrl("javascript:$mCallbackFunction($loginStatus)")
                }
            }
        }
    }

    fun destroy() {
        onDestroy()
    }

    /**
     * Called from the page script. The JSON holds openId and token only when both are non-empty
     * and the current URL passes the white-list check. Otherwise it returns {}.
     */
    @JavascriptInterface
    fun getAccountInfo() : String {
        val result = JSONObject()
        val personalInfo = AccountManager.getInstance().personalInfo
        if (personalInfo != null && !TextUtils.isEmpty(personalInfo.openId) && !TextUtils.isEmpty(AccountManager.getInstance().getvivoToken())
            && isTrustedPage()) {
            try {
                result.put("openId", personalInfo.openId)
                result.put("token", AccountManager.getInstance().getvivoToken())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result.toString()
    }

    /**
     * Whether the page now shown is on the trusted domain list. Page calls come on another thread,
     * so the web view is read on the main thread.
     */
    private fun isTrustedPage(): Boolean {
        // Off the main thread, the task is posted and get() blocks until the main thread has run
        // it.
        val url = FutureTask(Callable { mWebView?.url })
        if (MainThreadUtils.isMainThread()) url.run() else MainThreadUtils.post2(url)
        // Any exception from get or from the check gives false.
        return try {
            SafeDomainManager.getInstance().isUrlInWhiteList(url.get())
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The work is posted to the main thread. A blank name keeps any earlier callback name. The
     * call is ignored after destroy or while a login is pending.
     */
    @JavascriptInterface
    fun gotoLogin(callbackFunction: String?) {
        MainThreadUtils.post2 {
            if (mWebView?.isDestroyed == false && mActivity != null && !mHasGoToLogin) {
                if (!TextUtils.isEmpty(callbackFunction)) {
                    mCallbackFunction = callbackFunction
                }
                mHasGoToLogin = true
                AccountManager.getInstance().jumpToLoginPage(mActivity)
            }
        }
    }

    /**
     * With both references null, callback, gotoLogin and resume do nothing. The listener is
     * removed only when mIsRegistered is set.
     */
    fun onDestroy() {
        mWebView = null
        mActivity = null
        if (mIsRegistered) {
            AccountManager.getInstance().unRegistBBKAccountsUpdateListener(mAccountInfoResultListener)
            mIsRegistered = false
        }
    }

    /**
     * Reports status only if gotoLogin set the pending flag. The flag is cleared first, so a
     * second resume does nothing.
     */
    fun resume() {
        if (mWebView?.isDestroyed == false && mHasGoToLogin) {
            mHasGoToLogin = false
            val isLogin = AccountManager.getInstance().isLogin
            callback(isLogin)
        }
    }

    companion object {
        const val OBJECT_NAME: String = "AccountInfo"
        private const val LOGIN_SUCCESS: String = "1"
        private const val LOGIN_FAIL: String = "0"
    }
}
