/*
 * Gson-serialized coupon report that maps each public field to a snake_case key; @Keep stops the
 * shrinker from removing or renaming the class.
 */
package com.quadedor.vv.ad.view.coupon;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KxkAdCouponReportBean {
    @SerializedName("advertise_positionid_id")
    public String advertisePositionId;

    @SerializedName("token")
    public String token;

    @SerializedName("coupon_type")
    public int couponType;

    /**
     * The threshold is carried as a string, unlike the int amount.
     */
    @SerializedName("coupon_threhold")
    public String couponThrehold;

    // 是否是从卡片领取的
    @SerializedName("is_from_card")
    public int isFromCard;

    // 优惠券金额
    @SerializedName("coupon_amount")
    public int couponAmount;

}
