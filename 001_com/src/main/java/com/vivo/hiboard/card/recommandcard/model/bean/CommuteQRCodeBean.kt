/*
 * Parses a JSON object into flags for which commute QR codes are supported and folds them into one
 * supportType code. The constructor assigns fields in order with getString/getInt, which throw on
 * a missing or mistyped key. The catch then reports an error event and logs it, and any field not
 * yet reached keeps its default. So a failure on name leaves supportType at 0.
 */
package com.vivo.hiboard.card.recommandcard.model.bean

import com.vivo.hiboard.basemodules.report.ErrorEventReporter
import com.vivo.mirafen.basemvvm.BaseBean
import com.vivo.hiboard.common.log.HiLogger
import org.json.JSONObject

class CommuteQRCodeBean : BaseBean {
    var name = ""
    var alipaySubway = 0
    var alipayBus = 0
    var wechatCode = 0
    var alipayCode = 0
    var supportType = 0
    /**
     * Worked example: alipayBus 0, alipaySubway 1 and wechatCode 1 give alipayCode 1 and
     * supportType 3, while all three at 0 give supportType 0.
     */
    constructor(data: JSONObject) {
        try {
            name = data.getString("name")
            alipaySubway = data.getInt("alipaySubway")
            alipayBus = data.getInt("alipayBus")
            wechatCode = data.getInt("wechatCode")
            alipayCode =  if (alipayBus == 1 || alipaySubway == 1) 1 else 0   // cp支付宝码01支持,0不支持（只要alipaySubway和alipayBus任一为1，alipayCode页面显示为1）
            when {
                alipayCode == 1 && wechatCode == 1 -> supportType = 3  // 都支持
                alipayCode == 0 && wechatCode == 0 -> supportType = 0  // 都不支持
                alipayCode == 1 && wechatCode == 0 -> supportType = 1  // 只支持支付宝
                alipayCode == 0 && wechatCode == 1 -> supportType = 2  // 只支持微信
            }
        }catch (e : Exception) {
            val errorEvent = ErrorEventReporter.ErrorEvent(30, 3, 1, 1, "msg = ${e?.toString()}")
            ErrorEventReporter.getInstance().report(errorEvent)
            HiLogger.e("CommuteQRCodeBean", "parse error, ", e)
        }
    }
}
