/*
 * Collects OS, optional app version, account and device values into a map and writes each one as a
 * cookie in the WebView cookie store. syncCookies fills the map inside one try block, so a failure
 * part way skips the later entries but still writes the ones already added. Each cookie is set
 * twice: once for the url and once for the domain that extractDomain picks. removeAllCookies
 * clears the whole store.
 */
package app.util3

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import n.AccountInfo2
import java.net.URLEncoder

object CookieHelper {

    private const val TAG = "CookieHelper"

    fun syncCookies(context: Context, url: String, pkgName: String?) {

        val domain = extractDomain(url)
        val map = hashMapOf<String, String?>()
        try {
            map["vvc_an"] = Build.VERSION.RELEASE
            val sdkInt = Build.VERSION.SDK_INT
            map["vvc_av"] = sdkInt.toString()
            if (pkgName != null) {
                map["vvc_pn"] = pkgName
                // PackageManager.getPackageInfo throws for a package that is not installed, and
                // the outer catch then skips the account and device entries as well.
                map["vvc_app_vername"] = getPackageInfo(context, pkgName)?.versionName

                map["vvc_app_version"] = getPackageInfo(context, pkgName)?.run {
                    // longVersionCode exists from API 28; older releases only have the int
                    // versionCode.
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        longVersionCode.toString()
                    } else {
                        versionCode.toString()
                    }
                }
            }

            val accountInfo = AccountInfo2.from(context)

            if (accountInfo != null) {
                val isLogin = accountInfo.isLogin()
                Logger.info(TAG, "isLogin:$isLogin")
                if (isLogin) {
                    // Values are URL-encoded so that characters such as ';' or '=' cannot break
                    // the "key=value;path=/;" cookie text, and a null becomes an empty string
                    // first.
                    map["vvc_p"] = encodeValue(accountInfo.getPhone() ?: "")
                    // A failure while reading the open id drops only that entry, and the region is
                    // still added.
                    try {
                        map["vvc_openid"] = encodeValue(accountInfo.getOpenId() ?: "")
                    } catch (e: Exception) {
                    }
                    map["vvc_r"] = encodeValue(accountInfo.getRegion() ?: "")
                }
                // vvc_status is added only when account info exists: "1" when signed in, "0"
                // otherwise.
                map["vvc_status"] = if (isLogin) {
                    "1"
                } else {
                    "0"
                }
            }
            addDeviceInfo(context, map)
        } catch (e: Exception) {
            Logger.info(TAG, " exception ${e.message}")
        }

        // The map is built even when the url is empty, but no cookie is written in that case.
        if (TextUtils.isEmpty(url)) {
            return
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        Logger.info(TAG, "url is $url, domain is $domain")

        for ((key, value) in map) {
            Logger.info(TAG, "{$key : ***}")
            // A null value is written as the text "null" by the string template.
            cookieManager.setCookie(url, "$key=$value;path=/;")
            cookieManager.setCookie(domain, "$key=$value;path=/;")
        }
        CookieSyncManager.createInstance(context)
        // flush writes the cookies set above to persistent storage.
        cookieManager.flush()
    }

    /**
     * Encodes in UTF-8 and returns the input unchanged if encoding throws; for example "a b;c"
     * becomes "a+b%3Bc".
     */
    private fun encodeValue(raw: String): String {
        try {
            return URLEncoder.encode(raw, "UTF-8")
        } catch (e: Exception) {
        }
        return raw
    }

    /**
     * Picks the cookie domain for the url: a known domain it contains, or else
     * the url without its scheme, cut at the first '/'.
     */
    private fun extractDomain(url: String): String {
        var domain: String

        // The more specific host is tested before its parent suffix, since the broader branch
        // below would also match it.
        if (url.contains("portal.vendor-main.example")) {
            domain = "portal.vendor-main.example"
        } else if (url.contains(".vendor-main.example")) {
            domain = ".vendor-main.example"
        } else if (url.contains(".vendor-test.example")) {
            domain = ".vendor-test.example"
        } else if (url.contains(".vendor.example")) {
            domain = ".vendor.example"
        } else if (url.contains(".vendorglobal.example")) {
            domain = ".vendorglobal.example"
        } else if (url.contains(".vendorxglobal.example")) {
            domain = ".vendorxglobal.example"
        } else {
            var url = url.replace("http://", "")
            url = url.replace("https://", "")
            domain = url
            if (url.contains("/")) {
                val index = url.indexOf('/')
                domain = url.substring(0, index)
            }
        }
        return domain
    }

    private fun getPackageInfo(context: Context, pkgName: String): PackageInfo? {
        val packageManager = context.packageManager
        val packageInfo: PackageInfo? = packageManager.getPackageInfo(pkgName, 0)
        return packageInfo
    }

    /**
     * Writes into the caller's map and overwrites any entries already stored under these keys;
     * "unknow" is the default passed for the system property.
     */
    fun addDeviceInfo(context: Context, map: HashMap<String, String?>) {
        map["vvc_model"] = DeviceInfo2.getProductModel()
        map["vvc_oaid"] = DeviceInfo2.getOaid(context)
        map["vvc_u"] = DeviceInfo2.getDeviceId()
        map["vvc_sysVer"] = DeviceInfo2.getSystemProperty("ro.build.version.bbk", "unknow")
        map["product"] = DeviceInfo2.getMarketName()
    }

    /**
     * Removes all cookies held by the WebView cookie manager.
     */
    fun removeAllCookies(context: Context?) {
        Logger.info(TAG, "removeAllCookies.")
        // A null context returns right after the log line, and no cookie is removed.
        context ?: return
        val cookieManager = CookieManager.getInstance()
        cookieManager?.removeAllCookie()
        CookieSyncManager.createInstance(context)
        CookieSyncManager.getInstance().sync()
    }
}
