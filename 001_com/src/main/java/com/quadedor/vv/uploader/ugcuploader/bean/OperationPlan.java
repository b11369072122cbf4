/*
 * Gson-mapped operation plan that adds plan title, status, image, button, deeplink, aggregation
 * and flow-coupon fields to Banner. It is declared Serializable because PersonalDetailBean, which
 * is itself Serializable, holds a list of these.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Banner;

import java.io.Serializable;

/**
 * 运营计划实体类OperationPlan
 */
@Keep
public class OperationPlan extends Banner implements Serializable {
    @SerializedName("subhead")
    public String mSubhead;
    @SerializedName("planId")
    public String mPlanId;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("thumbnail")
    public String mThumbnail;
    @SerializedName("mainTitle")
    public String mMainTitle;
    @SerializedName("button")
    public String mButton;
    @SerializedName("deeplink")
    public String mDeeplink;
    @SerializedName("aggregate")
    public String mAggregate;
    @SerializedName("aggregateType")
    public int mAggregateType;
    @SerializedName("flowCouponEffectiveTime")
    public int mFlowCouponEffectiveTime;
    @SerializedName("flowCouponGetTime")
    public long mFlowCouponGetTime;
    @SerializedName("planName")
    public String mPlanName;
}
