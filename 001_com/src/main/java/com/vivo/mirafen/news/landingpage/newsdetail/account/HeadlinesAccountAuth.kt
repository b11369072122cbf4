/*
 * Obtains an OAuth-style authorization code for the signed-in account and hands it to the page in
 * the WebView. requestAuth records the client id, redirect URI and JS callback name in fields,
 * then runs startRequestAuthCode on a background executor. The resulting code travels back in a
 * Message to a handler on the activity's main looper, which passes it with the stored callback to
 * HeadlinesJsInterface.sendAuthorizationCode. Because the fields are read later, a second
 * requestAuth before the first finishes changes which callback receives the first result.
 * onDestroy drops pending messages.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.account

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.log.AppLog
import app.util3.IoUtils.closeQuietly
import app.threading.ExecutorHelper
import com.vivo.mirafen.basemodules.common.WeakReferenceHandler
import com.vivo.mirafen.news.landingpage.newsdetail.js.HeadlinesJsInterface
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.v5.webkit.WebView
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.StandardCharsets
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException
import org.json.JSONObject

class HeadlinesAccountAuth(private val mActivity: Activity, private val mWebView: WebView) {
    private var mClientId: String? = null
    private var mRedirectUri: String? = null
    private var mCallback: String? = null
    /**
     * Runs on the main looper and delivers the code only for MSG_GETCODE_SUCCESS, and only while
     * getReferencedObject() is non-null. That message is also sent when the request failed, and
     * then it carries an empty string.
     */
    private val mHandler: Handler = object : WeakReferenceHandler<Activity?>(mActivity.mainLooper, mActivity) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (getReferencedObject() == null) {
                return
            }
            if (msg.what == MSG_GETCODE_SUCCESS) {
                val authCode = msg.obj as String
                HeadlinesJsInterface.sendAuthorizationCode(mWebView, mCallback, authCode)
            }
        }
    }

    /**
     * Removes every queued message, so a background result that arrives late is not delivered
     * after teardown.
     */
    fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
    }

    fun requestAuth(clientId: String?, redirectUri: String?, callback: String?, type: Int) {
        mClientId = clientId
        mRedirectUri = redirectUri
        mCallback = callback
        // Without a login no request is made: the user is sent to the login page, and another
        // requestAuth call is needed afterward.
        if (!AccountManager.getInstance().isLogin) {
            AccountManager.getInstance().jumpToLoginPage(mActivity)
            return
        }
        // The network call blocks, so it runs off the main thread, and the result is handed back
        // through mHandler.
        ExecutorHelper.INSTANCE.execute({
                      val authCode = startRequestAuthCode(type)
                      val msg = Message.obtain()
                      msg.what = MSG_GETCODE_SUCCESS
                      msg.obj = authCode
                      mHandler.sendMessage(msg)
                   }, "requestAuth")
    }

    /**
     * Returns the code on success and an empty string otherwise: a non-200 HTTP status, a JSON
     * state other than the OK value, an IOException or a JSONException. A type of 0 suppresses the
     * jump to the login page when the server reports an expired login.
     */
    private fun startRequestAuthCode(type: Int): String {
        var code = ""
        var searchResultInputStream: HttpsURLConnection? = null
        var reader: BufferedReader? = null
        try {
            // Builds a GET URL whose query parameters are the client id, a response type of code,
            // the redirect URI and a silent-authorization flag set to 1.
            val url = URL(Uri.parse(REQUEST_URL).buildUpon()
                    .appendQueryParameter(PARAMS_CLIENT_ID, mClientId)
                    .appendQueryParameter(PARAMS_RESPONSE_TYPE, "code")
                    .appendQueryParameter(PARAMS_REDIRECT_URI, mRedirectUri)
                    .appendQueryParameter(PARAMS_SLIENT_AUTHORIZED, "1")
                    .build().toString())
            searchResultInputStream = url.openConnection() as HttpsURLConnection
            val openId = AccountManager.getInstance().openId
            var tokenId = AccountManager.getInstance().getvivoToken()
            tokenId = if (tokenId == null) "" else tokenId
            var cookie: String? = ""
            // The cookie is sent only when both the open id and the token are non-empty; otherwise
            // an empty Cookie header goes out.
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(tokenId)) {
                cookie = COOKIE_KEY_OPENID + "=" + openId + ";" +
                        COOKIE_KEY_VIVOTOKEN + "=" + tokenId
            }
            searchResultInputStream.addRequestProperty("Cookie", cookie)
            searchResultInputStream.addRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            searchResultInputStream.requestMethod = "GET"
            // Redirects are not followed, so only a direct 200 response is read; each timeout is
            // 5000 ms.
            searchResultInputStream.instanceFollowRedirects = false
            searchResultInputStream.connectTimeout = DEFAULT_TIMEOUT
            searchResultInputStream.readTimeout = DEFAULT_TIMEOUT
            val searchResponseCode = searchResultInputStream.responseCode
            if (searchResponseCode == STATUS_CODE) {
                val sb = StringBuilder()
                reader = BufferedReader(InputStreamReader(searchResultInputStream.inputStream, StandardCharsets.UTF_8))
                // Lines are joined without separators before the whole body is parsed as one JSON
                // object.
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line)
                }

                val res = sb.toString()
                val json = JSONObject(res)
                val state = json.optString("state")
                if (CODE_STATE_OK == state) {
                    code = json.optString("code")
                } else if (CODE_LOGIN_EXPIRED == state) { // 登录过期
                    if (type != 0) {
                        AccountManager.getInstance().jumpToLoginPage(mActivity)
                    }
                }
            }
        } catch (e: IOException) {
            AppLog.error(TAG, "获取账号授权code请求异常！" + e.message)
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            closeQuietly(reader)
            searchResultInputStream?.disconnect()
        }
        return code
    }

    companion object {
        private const val TAG = "HeadlinesAccountAuth"
        private const val REQUEST_URL = "https://passport.account.example/oauth/2.0/authorized"
        private const val PARAMS_CLIENT_ID = "client_id"
        private const val PARAMS_RESPONSE_TYPE = "response_type"
        private const val PARAMS_REDIRECT_URI = "redirect_uri"
        private const val PARAMS_SLIENT_AUTHORIZED = "slient_authorized"
        private const val MSG_GETCODE_SUCCESS = 1
        private const val DEFAULT_TIMEOUT = 5000
        private const val STATUS_CODE = 200
        private const val CODE_STATE_OK = "200"
        private const val CODE_LOGIN_EXPIRED = "20002"
        private const val COOKIE_KEY_OPENID = "vivo_account_cookie_iqoo_openid"
        private const val COOKIE_KEY_VIVOTOKEN = "vivo_account_cookie_iqoo_vivotoken"
    }
}
