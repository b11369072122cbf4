/*
 * Builds flat string-to-string maps describing a brand ad and the user's action on it, then sends
 * them as analytics events. The first three methods share the same ad identity fields and pass
 * their map to BigDataReporter under a fixed event ID. The banner method instead sends through
 * OperationReportUtils, together with the operation ID, banner position and request ID. Null beans
 * or strings become empty values, so every method still reports.
 */
package evnerel

import android.text.TextUtils
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.opype.evneRel.ui.EvneRelContainer
import com.vivo.mirafen.operation.utils.OperationReportUtils

object EvneRelReporter {

    /**
     * 品牌广告上报
     * 35|10033
     */
    @JvmStatic
    fun reportExposure(evneRelBean: EvneRelBean?, listpos: Int) {
        val datas = HashMap<String, String>()
        datas["listpos"] = listpos.toString()
        datas["ad_uuid"] = evneRelBean?.adUuid ?: ""
        datas["ad_token"] = evneRelBean?.token ?: ""
        datas["ad_pstuuid"] = evneRelBean?.positionId ?: ""
        // Prefers the materialsV2 uuid and falls back to the materials uuid, then to an empty
        // string when the bean or both materials are null.
        datas["ad_muuid"] = evneRelBean?.materialsV2?.uuid ?: evneRelBean?.materials?.uuid ?: ""
        BigDataReporter.getInstance().reportEvent(0, "35|10033", datas)
    }

    /**
     * 品牌广告点击上报
     * 35|10034
     */
    @JvmStatic
    fun reportClick(evneRelBean: EvneRelBean?, listpos: Int, clickContent: String?, contentPos: String) {
        val datas = HashMap<String, String>()
        datas["listpos"] = listpos.toString()
        datas["ad_uuid"] = evneRelBean?.adUuid ?: ""
        datas["ad_token"] = evneRelBean?.token ?: ""
        datas["ad_pstuuid"] = evneRelBean?.positionId ?: ""
        datas["ad_muuid"] = evneRelBean?.materialsV2?.uuid ?: evneRelBean?.materials?.uuid ?: ""
        datas["click_content"] = clickContent ?: ""
        // The key is left out entirely rather than sent blank when contentPos is empty.
        if (!TextUtils.isEmpty(contentPos)) {
            datas["content_pos"] = contentPos
        }
        BigDataReporter.getInstance().reportEvent(0, "35|10034", datas)
    }

    /**
     * 品牌广告跳转上报
     * 35|10035
     */
    @JvmStatic
    fun reportJump(evneRelBean: EvneRelBean?, clickContent: String?, contentPos: String, jumpType: String, status: String, failReason: String?) {
        val datas = HashMap<String, String>()
        datas["ad_uuid"] = evneRelBean?.adUuid ?: ""
        datas["ad_token"] = evneRelBean?.token ?: ""
        datas["ad_pstuuid"] = evneRelBean?.positionId ?: ""
        datas["ad_muuid"] = evneRelBean?.materialsV2?.uuid ?: evneRelBean?.materials?.uuid ?: ""
        datas["dp_adtype"] = jumpType
        // The numeric id2 is turned into text, and a missing appInfo or id2 gives an empty string.
        datas["app_id"] = evneRelBean?.appInfo?.id2?.toString() ?: ""
        datas["package"] = evneRelBean?.appInfo?.appPackage2 ?: ""
        // Unlike reportClick, which always sends click_content, this drops the key when
        // clickContent is null or empty.
        if (!TextUtils.isEmpty(clickContent)) {
            datas["click_content"] = clickContent ?: ""
        }
        if (!TextUtils.isEmpty(contentPos)) {
            datas["content_pos"] = contentPos
        }
        datas["status"] = status
        // fail_reason appears only for a non-empty reason, so successful jumps normally carry just
        // status.
        if (!TextUtils.isEmpty(failReason)) {
            datas["fail_reason"] = failReason ?: ""
        }
        BigDataReporter.getInstance().reportEvent(0, "35|10035", datas)
    }

    /**
     * 品牌广告 Banner 点击上报
     */
    @JvmStatic
    fun reportBannerClick(operationId: Long, posInBanner: Int, evneRelBean: EvneRelBean?,
                          jumpType: Int, contentPos: Int, clickContent: String?, reqId: String?) {
        val extraInfo = HashMap<String, String>()
        extraInfo["type"] = "2"
        // With a null bean only type "2" is sent, but the report itself still goes out.
        if (evneRelBean != null) {
            extraInfo["type_id"] = evneRelBean.operationId.toString()
            // banner and button both receive the same clickContent.
            extraInfo["banner"] = clickContent ?: ""
            extraInfo["button"] = clickContent ?: ""
            extraInfo["jump_type"] = jumpType.toString()
            extraInfo["ad_uuid"] = evneRelBean.adUuid ?: ""
            extraInfo["ad_token"] = evneRelBean.token ?: ""
            extraInfo["ad_pstuuid"] = evneRelBean.positionId ?: ""
            extraInfo["ad_muuid"] = evneRelBean.materialsV2?.uuid ?: evneRelBean.materials?.uuid ?: ""
            // Encodes isDuplicationClick as "1" for true and "0" for false.
            extraInfo["is_dint"] = if (evneRelBean.isDuplicationClick()) "1" else "0"
            extraInfo["position"] = contentPos.toString()
            extraInfo["app_pkg"] = evneRelBean.appInfo?.appPackage2 ?: ""
            extraInfo["brand_ad"] = EvneRelContainer.resolveTemplateType(evneRelBean).toString()
            extraInfo["template_size"] = "4*2"
        }
        OperationReportUtils.reportOperationEvent(operationId, posInBanner, extraInfo, reqId)
    }

}
