/*
 * Models a bidding-ad operation payload and builds it from a JSONObject. The companion's parse
 * copies the template name and operationId, then nests a banner whose live-room resource is parsed
 * with Gson by LiveAdSelfRes.parse. On this path only liveAdSelfRes is filled, and adInfos keeps
 * its empty default. isCpInstalled separately reports whether one fixed package is installed on
 * the device.
 */
package com.vivo.mirafen.operation.opype.biddingAd.model

import app.log.AppLog
import com.google.gson.Gson
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemvvm.BaseBean
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.operation.bean.InnerBaseBean
import org.json.JSONObject

class BiddingAdBean : InnerBaseBean() {
    private val TAG: String = "BiddingAdBean"
    var comprehensiveAdBanner: ComprehensiveAdBannerBean? = null

    fun isCpInstalled(): Boolean {
        // apply logs the Boolean and then returns it unchanged, so callers get the raw install
        // check.
        return AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), "com.ss.android.ugc.aweme").apply {
            AppLog.debugLegacy(TAG, "isCpInstalled() isInstall = $this")
        }
    }

    override fun toString(): String {
        return "BiddingAdBean(comprehensiveAdBanner=$comprehensiveAdBanner)"
    }

    /**
     * Which field holds the data depends on the template type: adInfos for type 1 and
     * liveAdSelfRes for type 3.
     */
    class ComprehensiveAdBannerBean : BaseBean() {
        //竞价模板类型为1时，数据源
        var adInfos: ArrayList<BiddingSSPAdInfo> = arrayListOf()
        //竞价模板类型为3时，数据源
        var liveAdSelfRes: LiveAdSelfRes? = null
        override fun toString(): String {
            return "ComprehensiveAdBannerBean(adInfos=$adInfos \n, liveAdSelfRes=$liveAdSelfRes)"
        }
    }

    companion object {
        /**
         * Template codes are kept as strings, and parse itself never reads them.
         */
        const val BANNER_TYPE_SSP_LIST = "1" //信息流列表
        const val BANNER_TYPE_SSP_SINGLE_LARGE = "2" //单张大图
        const val BANNER_TYPE_SSP_DOUYIN_LIVE = "3" //抖音直播间列表

        /**
         * Returns null only when jsonObject is null. Otherwise a bean is always built, and a
         * missing operationId becomes 0 through optInt.
         */
        fun parse(template: String?, jsonObject: JSONObject?): BiddingAdBean? {
            jsonObject ?: return null
            // The safe-call chain yields null if either nested object is absent, which leaves
            // liveAdSelfRes null.
            val livaAdInfoJson =
                jsonObject.optJSONObject("comprehensiveAdBanner")?.optJSONObject("liveAdSelfRes")
            val bean = BiddingAdBean().apply {
                templateName = template
                operationId = jsonObject.optInt("operationId")
                comprehensiveAdBanner = ComprehensiveAdBannerBean().apply {
                    liveAdSelfRes = LiveAdSelfRes.parse(livaAdInfoJson)
                }
            }
            return bean
        }
    }

    // 随心刷直播间样式
    class LiveAdSelfRes : BaseBean() {
        /**
         * Gson fills this list from the JSON key matching the field name default.
         */
        var default: ArrayList<Inner> = arrayListOf()

        data class Inner(
            var category: String? = "",
            var noCouponImg: CouponImg? = null,
            var couponImg: CouponImg? = null
        ) : BaseBean() {
            data class CouponImg(
                var id: String? = "",
                var imageUrl: String? = ""
            ):BaseBean()
        }

        companion object {
            fun parse(jsonObject: JSONObject?): LiveAdSelfRes? {
                jsonObject ?: return null
                return try {
                    Gson().fromJson(jsonObject.toString(), LiveAdSelfRes::class.java)
                } catch (e: Exception) {
                    null
                }
            }

        }
    }
}
