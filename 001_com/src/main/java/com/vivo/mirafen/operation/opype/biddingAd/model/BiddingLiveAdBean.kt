/*
 * Holds one live-room item to display with its coupon data, and turns that data into localized
 * coupon text. getCouponRenderString picks a string resource by couponType and fills it with the
 * amount and, for one type, the threshold.
 */
package com.vivo.mirafen.operation.opype.biddingAd.model

import com.vivo.mirafen.basemvvm.BaseBean
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.widgetcard.R

// 展示的直播间内容
data class BiddingLiveAdBean(
    var category: String = "",
    // 类目
    var hasCoupon: Boolean = false,            //是否有优惠券
    var couponType: Int = 0,                    // 优惠券类型
    var couponAmount: Int = 0,                 // 优惠券金额
    var couponThreshold: String? = "",         // 优惠券门槛
    var showImg: String? = "",
    var showImgUUID: String? = ""
) : BaseBean() {
    //根据优惠券类型生成展示文案
    fun getCouponRenderString(): String {
        // The result stays empty when hasCoupon is false.
        var ret = ""
        val context = BaseModuleApplication.getApplication()
        if (hasCoupon) {
            // Only types 22 and 26 produce text. For example, type 26 with threshold "50" and
            // amount 5 fills text2 with "50" then "5". A null threshold is formatted as the text
            // "null".
            ret = when (couponType) {
                22 -> {
                    String.format(
                        context.getString(R.string.operation_douyin_live_ad_coupon_text1),
                        couponAmount.toString()
                    )
                }
                26 -> {
                    String.format(
                        context.getString(R.string.operation_douyin_live_ad_coupon_text2),
                        couponThreshold.toString(),
                        couponAmount.toString()
                    )
                }
                else -> {
                    ""
                }
            }
        }
        return ret
    }
}
