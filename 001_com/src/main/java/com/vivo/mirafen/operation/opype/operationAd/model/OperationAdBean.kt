/*
 * Parses one operation ad entry from JSON into header fields plus two lists, buttons and content
 * items, which both come from the nested newsTemplate object. The constructor sets the scalar
 * fields first and then converts each array. It skips any element that fails to parse and preloads
 * the first item's background image. checkValid applies a widget-support rule before the parent's
 * check. Equality rests only on operationId and operationType.
 */
package com.vivo.mirafen.operation.opype.operationAd.model

import app.log.AppLog
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.utils.OperationUtils

import java.util.Objects

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OperationAdBean : InnerBaseBean {
    /**
     * Defaults to 1. The JSON constructor keeps 1 when the object or the key is absent.
     */
    var operationType = 1
    var topTitle: String? = null
    var topIcon: String? = null
    var showMonitorUrl: String? = null

    //按钮
    var buttonArray: MutableList<OpAdButtonBean>? = null

    //数据
    var opAdItemArray: MutableList<OperationAdItemBean>? = null

    constructor() : super()
    constructor(template: String?, jsonObject: JSONObject?) : this() {
        templateName = template
        operationId = jsonObject?.optInt("operationId", 0) ?: 0
        topTitle = jsonObject?.optString("topTitle")
        topIcon = jsonObject?.optString("topIcon")
        operationType = jsonObject?.optInt("operationType", 1) ?: 1
        // topTitle and topIcon become null for a null jsonObject, but this field falls back to an
        // empty string, so it is never null after this constructor.
        showMonitorUrl = jsonObject?.optString("showMonitorUrl") ?: ""
        val btn = jsonObject?.optJSONObject("newsTemplate")?.optJSONArray("buttonArray")
        convertButtonArray(btn)
        val mainArray = jsonObject?.optJSONObject("newsTemplate")?.optJSONArray("newsArray")
        convertOpAdItemArray(mainArray)
    }

    /**
     * Leaves buttonArray null when the array is absent and sets an empty list for an empty array.
     * An element that is not an object is logged and skipped, so three entries with a bad second
     * one yield two buttons.
     */
    private fun convertButtonArray(array: JSONArray?) {
        if (array == null) {
            return
        }
        buttonArray = ArrayList()
        val length = array.length()
        for (i in 0 until length) {
            try {
                val jsonObject = array.getJSONObject(i)
                val buttonBean = OpAdButtonBean(jsonObject)
                buttonArray!!.add(buttonBean)
            } catch (e: JSONException) {
                AppLog.debugLegacyWithThrowable(TAG, "convertButtonArray exception ", e)
            }
        }
    }

    private fun convertOpAdItemArray(array: JSONArray?) {
        if (array == null) {
            return
        }
        opAdItemArray = ArrayList()
        val length = array.length()
        for (i in 0 until length) {
            try {
                val jsonObject = array.getJSONObject(i)
                val opAdItemBean = OperationAdItemBean(jsonObject)
                opAdItemArray!!.add(opAdItemBean)
                // Only index 0 is preloaded. If element 0 throws before reaching this point, no
                // item's image is preloaded at all.
                if (i == 0) {
                    val defaultBg = opAdItemBean.defaultBg
                    if (defaultBg != null) {
                        OperationUtils.preloadImageRgb565(defaultBg)
                    }
                }
            } catch (e: JSONException) {
                AppLog.debugLegacyWithThrowable(TAG, "convertNewsArray exception ", e)
            }
        }
    }

    override fun checkValid(): Boolean {
        //如果不支持首页封装，只单独处理首页封装的逻辑
        if (!CompatibleUtils.isSupportMirafenWidget(BaseModuleApplication.getApplication())) {
            if (opAdItemArray != null && opAdItemArray!!.isNotEmpty()) {
                // Applies only when the widget is unsupported: a bean whose first item url equals
                // this exact value is rejected. Every other bean goes on to the parent check.
                if (opAdItemArray!![0].url == "jumpToHiBoardTips22") {
                    return false
                }
            }
        }
        return super.checkValid()
    }

    /**
     * Beans with the same operationId and operationType are equal even if their titles or lists
     * differ. hashCode uses the same two fields so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is OperationAdBean) return false
        return operationId == other.operationId &&
                operationType == other.operationType
    }

    override fun hashCode(): Int {
        return Objects.hash(operationId, operationType)
    }

    companion object {
        const val TAG = "OperationAdBean"
    }
}
