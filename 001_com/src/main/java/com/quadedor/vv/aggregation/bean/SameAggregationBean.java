/*
 * Names one related collection by id and name, with a flag that starts false.
 */
package com.quadedor.vv.aggregation.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SameAggregationBean {
    @SerializedName("aggregationId")
    public String mAggregationId;
    @SerializedName("aggregationName")
    public String mAggregationName;
    @SerializedName("isExpose")
    public boolean mIsExpose;
}
