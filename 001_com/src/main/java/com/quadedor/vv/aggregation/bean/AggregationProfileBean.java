/*
 * Header data for one collection, mapped from JSON by Gson, that reuses the cover and user types
 * nested in AggregationDetailOutput. With no explicit constructor, any key missing from the JSON
 * leaves its field at null, 0 or false.
 */
package com.quadedor.vv.aggregation.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;

@Keep
public class AggregationProfileBean {
    @SerializedName("aggregationId")
    public String mAggregationId;
    @SerializedName("aggregationName")
    public String mAggregationName;
    @SerializedName("aggregationCover")
    public AggregationDetailOutput.AggregationCoverBean mAggregationCover;
    @SerializedName("user")
    public AggregationDetailOutput.UserBean mUser;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("latestUpdateNum")
    public int mLatestUpdateNum;
    /**
     * A long, so large play counts do not overflow an int.
     */
    @SerializedName("playCount")
    public long mPlayCount;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("isStore")
    public boolean mIsStore; //是否已经收藏
}
