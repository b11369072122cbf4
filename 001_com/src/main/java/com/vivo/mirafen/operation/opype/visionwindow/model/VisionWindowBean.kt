/*
 * Builds one operation entry from a server JSON object. The constructor reads the top-level fields
 * and the nested visionWindowTemplate, records the freeze value through OperationManager for the
 * matching partner, keeps only the banner and content items whose own checkValid passes, and
 * starts image preloads for the early covers. checkValid then decides from showType and the two
 * list sizes whether the entry can be shown, while isCpInstalled separately checks whether the
 * package in pName is on the device.
 */
package com.vivo.mirafen.operation.opype.visionwindow.model

import app.log.AppLog
import app.util.AppUtils2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.utils.OperationUtils
import org.json.JSONObject

class VisionWindowBean : InnerBaseBean {
    var showType = 2
    var partnerIconUrl = ""
    var partner = PARTNER_RB
    var pName = ""
    var sceneId = ""
    var reqId = ""

    //返回列表数据
    var windowBannerConfigList: MutableList<WindowBannerConfig> = mutableListOf()
    var windowContentBeanList: MutableList<WindowContentBean> = mutableListOf()

    /**
     * Read from the top level of the JSON, not from the template, and handed to OperationManager
     * only when partner equals PARTNER_RB or PARTNER_TT.
     */
    private var visionWindowFreezeStrategy = 24

    constructor() : super() {}

    /**
     * Each showType has its own minimum counts. For example, showType 2 with 1 banner and 3
     * contents passes, but showType 1 with the same lists fails because it needs 4 banners.
     * showType 5 ignores banners, and any showType outside 1 to 5 returns false.
     */
    override fun checkValid(): Boolean {
        AppLog.debugLegacy(TAG, "checkValid start, showType:${showType}  configSize:${windowBannerConfigList.size}  contentSize:${windowContentBeanList.size}")
        if (showType == 1 && windowBannerConfigList.size >= 4 && windowContentBeanList.size >= 1) {
            return true
        } else if (showType == 2 && windowBannerConfigList.size >= 1 && windowContentBeanList.size >= 3) {
            return true
        } else if (showType == 3 && windowBannerConfigList.size >= 3 && windowContentBeanList.size >= 1) {
            return true
        } else if (showType == 4 && windowBannerConfigList.size >= 1 && windowContentBeanList.size >= 3) {
            return true
        } else if (showType == 5 && windowContentBeanList.size >= 3) {
            return true
        }

        return false
    }

    /**
     * Kept separate from checkValid, so callers that need both checks must call both; the log text
     * still says checkValid.
     */
    fun isCpInstalled(): Boolean {
        val isCpInstalled = AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), pName)
        if (!isCpInstalled) {
            AppLog.debugLegacy(TAG, "checkValid, app not install , return false. packageName:${pName}")
        }
        return isCpInstalled
    }

    constructor(template: String?, jsonObject: JSONObject?) : this() {
        templateName = template
        operationId = jsonObject?.optInt("operationId", 0) ?: 0
        // A missing key and a null jsonObject both give 24, and operationId falls back to 0 the
        // same way.
        visionWindowFreezeStrategy = jsonObject?.optInt("visionWindowFreezeStrategy", 24) ?: 24

        val visionWindowTemplate = jsonObject?.optJSONObject("visionWindowTemplate")
        if (visionWindowTemplate != null) {
            showType = visionWindowTemplate.optInt("style", 2)
            partnerIconUrl = visionWindowTemplate.optString("partnerIconUrl", "")
            // The fallback 2 equals PARTNER_RB, so a template without a partner key takes the
            // PARTNER_RB branch below.
            partner = visionWindowTemplate.optInt("partner", 2)
            pName = visionWindowTemplate.optString("pName", "")
            sceneId = visionWindowTemplate.optString("sceneId", "")
            reqId = visionWindowTemplate.optString("reqId", "")

            // Any other partner value saves no freeze period and leaves ignoreTemplateName as it
            // was.
            if (partner == PARTNER_RB) {
                OperationManager.saveVisionWindowRbFreezePeriod(visionWindowFreezeStrategy)
                ignoreTemplateName = "template15-slide-rb"
            } else if (partner == PARTNER_TT) {
                OperationManager.saveVisionWindowTtFreezePeriod(visionWindowFreezeStrategy)
                ignoreTemplateName = "template15-slide-tt"
            }

            val configItems = visionWindowTemplate.optJSONArray("windowBannerConfigList")
            if (!(configItems == null || configItems.length() <= 0)) {
                val itemsSize = configItems.length()
                for (i in 0 until itemsSize) {
                    val jsonObject = configItems.optJSONObject(i)
                    if (jsonObject != null) {
                        val itemBean = WindowBannerConfig(jsonObject)
                        if (itemBean.checkValid()) {
                            windowBannerConfigList.add(itemBean)
                        }
                    }
                }
            }

            val windowContentBOList = visionWindowTemplate.optJSONArray("windowContentBOList")
            if (!(windowContentBOList == null || windowContentBOList.length() <= 0)) {
                val itemsSize = windowContentBOList.length()
                for (i in 0 until itemsSize) {
                    val jsonObject = windowContentBOList.optJSONObject(i)
                    if (jsonObject != null) {
                        val itemBean = WindowContentBean(jsonObject)
                        if (itemBean.checkValid()) {
                            windowContentBeanList.add(itemBean)
                        }
                        // Indices are positions in the JSON array, not in windowContentBeanList,
                        // and this preload runs even when the item failed checkValid. If element 0
                        // is not an object, nothing is preloaded in ARGB_8888.
                        if (i == 0){
                            OperationUtils.preloadImageArgb8888(itemBean.cover)
                        }
                        // Only for showType 2 do the next two elements with a non-blank cover get
                        // the RGB_565 preload; showType 3, for example, preloads element 0 alone.
                        if (showType == 2 && (i == 1  ||  i == 2) && !itemBean.cover.isNullOrBlank()) {
                            OperationUtils.preloadImageRgb565(itemBean.cover)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "VisionWindowBean"
        const val PARTNER_RB = 2
        const val PARTNER_TT = 9
    }
}
