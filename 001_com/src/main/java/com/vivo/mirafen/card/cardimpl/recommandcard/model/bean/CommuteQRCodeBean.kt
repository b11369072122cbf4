/*
 * Parses one commute QR-code entry from JSON in its constructor. It reads the name and three
 * integer flags, then combines the two Alipay flags into one and derives a support code from that
 * flag and the WeChat flag. A parse failure is reported and logged instead of thrown.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemvvm.BaseBean
import org.json.JSONObject

class CommuteQRCodeBean(data: JSONObject) : BaseBean() {
    var name: String = ""
    var alipaySubway: Int = 0
    var alipayBus: Int = 0
    var wechatCode: Int = 0
    var alipayCode: Int = 0
    var supportType: Int = 0
    /*
    0-都不支持
    1-支付宝支持微信不支持
    2-支付宝不支持微信支持
    3-都支持
     */

    init {
        // getString and getInt throw on a missing key, so fields assigned before the failing key
        // keep their parsed values and the rest keep their defaults.
        try {
            name = data.getString("name")
            alipaySubway = data.getInt("alipaySubway")
            alipayBus = data.getInt("alipayBus")
            wechatCode = data.getInt("wechatCode")
            // Either Alipay flag equal to 1 sets the combined flag; for example, subway 0 and bus
            // 1 give 1.
            alipayCode = if (alipaySubway == 1 || alipayBus == 1) 1 else 0
            // This maps the two flags to the codes listed above: Alipay 1 with WeChat 0 gives 1. A
            // WeChat value other than 0 or 1 matches no branch, and supportType stays 0.
            if (alipayCode == 1 && wechatCode == 1) {
                supportType = 3
            } else if (alipayCode == 0 && wechatCode == 0) {
                supportType = 0
            } else if (alipayCode == 1 && wechatCode == 0) {
                supportType = 1
            } else if (alipayCode == 0 && wechatCode == 1) {
                supportType = 2
            }
        } catch (e: Exception) {
            //上报埋点
            FFPMReporter.getInstance().reportEventInternal(
                FFPMReporter.FFPMEvent(
                    30,
                    3,
                    1, 1,
                    "msg = $e"
                )
            )
            AppLog.debugLegacyWithThrowable(TAG, "parse error, ", e)
        }
    }

    companion object {
        private const val TAG = "CommuteQRCodeBean"
    }
}
