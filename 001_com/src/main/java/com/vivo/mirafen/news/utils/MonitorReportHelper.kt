/*
 * Fills the placeholder macros of an ad monitoring URL with device values and sends the result to
 * MiraFenAdDataCollect as an ad-type request. The IP, hashed OAID, hashed device id and encoded
 * user agent are cached in the object's fields when first needed and reused by later calls.
 * Nothing is sent for an empty URL or when the network type is 0.
 */
package com.vivo.mirafen.news.utils

import android.text.TextUtils
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.EncodeUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.MiraFenAdDataCollect
import app.http.NetworkManager

object MonitorReportHelper {
    private const val TYPE_AD = 1
    private const val KEY_OS = "__OS__"
    private const val KEY_IP = "__IP__"
    private const val KEY_IMEI_MD5 = "__IMEI__"
    private const val KEY_OAID = "__OAID__"
    private const val KEY_UA = "__UA__"
    /**
     * Each cache is filled only while it is empty, so an empty lookup result is retried on the
     * next report.
     */
    private var mIp: String? = null
    private var mImeiMd5: String? = null
    private var mOaid: String? = null
    private var mUserAgent: String? = null

    /**
     * 监测接口链接 Header 部分的 User-Agent 的构造方式为：应用名＋版本号＋系统版本
     */
    private val userAgent: String
        get() {
            if (TextUtils.isEmpty(mUserAgent)) {
                // Built once as app name, slash, app version and a platform suffix with the
                // release version, then URL-encoded as a whole.
                mUserAgent = EncodeUtils.urlEncode(
                    AppContextProvider.getContext().resources.getString(R.string.mirafen_name) +
                            "/" + AppUtils2.getMirafenVersion(AppContextProvider.getContext()) +
                            "(iPhone; Android " + SystemPropertyUtil2.getReleaseVersion() + ")"
                )
            }
            return mUserAgent ?: ""
        }

    /**
     * 真实的汇报监测接口
     */
    fun reportMonitor(reqUrl: String?) {
        if (TextUtils.isEmpty(reqUrl)) {
            return
        }
        if (NetworkManager.getInstance().networkType == 0) {
            return
        }
        if (TextUtils.isEmpty(mIp)) {
            mIp = BaseUtils.getIpAddress(AppContextProvider.getContext())
        }
        if (TextUtils.isEmpty(mOaid)) {
            mOaid = EncodeUtils.md5Hex(
                SystemPropertyUtil2.getOaid(AppContextProvider.getContext())
                    .toByteArray()
            ).toString()
        }
        val params = HashMap<String, String>()
        //OS 0表示安卓系统
        params[KEY_OS] = 0.toString()
        params[KEY_IP] = mIp ?: ""
        // The hashed device id is used only while the OAID cache is empty. Once the OAID is set,
        // __OAID__ is filled and any __IMEI__ macro stays in the URL unchanged.
        if (TextUtils.isEmpty(mOaid)) {
            if (TextUtils.isEmpty(mImeiMd5)) {
                mImeiMd5 = EncodeUtils.md5Hex(
                    SystemPropertyUtil2.getDeviceId(
                        AppContextProvider.getContext()
                    ).toByteArray()
                ).toString()
            }
            params[KEY_IMEI_MD5] = mImeiMd5 ?: ""
        } else {
            params[KEY_OAID] = mOaid!!
        }
        params[KEY_UA] = userAgent
        var builder = reqUrl

        // Presence is tested on the original URL and each match is replaced in the working copy;
        // for example os=__OS__&ip=__IP__ becomes os=0&ip= followed by the cached IP.
        for ((key, value) in params) {
            if (reqUrl!!.contains(key)) {
                builder = builder!!.replace(key, value)
            }
        }
        MiraFenAdDataCollect.sendReqStrict(builder, TYPE_AD)
    }
}
