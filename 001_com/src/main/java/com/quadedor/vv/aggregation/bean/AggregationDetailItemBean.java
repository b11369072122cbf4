/*
 * One row of the collection detail list, tagged by an int type. Each short constructor fills
 * exactly one payload, either the video, the list of same collections or the profile, and leaves
 * the other two null. A reader of the row therefore finds its data in whichever field matches the
 * constructor that built it.
 */
package com.quadedor.vv.aggregation.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class AggregationDetailItemBean {
    @SerializedName("aggregationType")
    public int mAggregationType;
    @SerializedName("onlineVideo")
    public OnlineVideo mOnlineVideo;
    @SerializedName("sameAggregations")
    public List<SameAggregationBean> mSameAggregations;
    @SerializedName("profileBean")
    public AggregationProfileBean mProfileBean;
    /**
     * No constructor sets this field, so it is null unless it is assigned later or deserialized.
     */
    @SerializedName("aggregationOwner")
    public String mAggregationOwner;
    /**
     * Starts false, because no constructor sets it.
     */
    @SerializedName("isExpose")
    public boolean mIsExpose;

    /**
     * The list and profile are stored by reference, so later changes to the caller's list show up
     * in this row.
     */
    public AggregationDetailItemBean(int aggregationType, OnlineVideo onlineVideo,
            List<SameAggregationBean> sameAggregations,
            AggregationProfileBean profileBean) {
        mAggregationType = aggregationType;
        mOnlineVideo = onlineVideo;
        mProfileBean = profileBean;
        mSameAggregations = sameAggregations;
    }

    public AggregationDetailItemBean(int aggregationType, OnlineVideo onlineVideo) {
        this(aggregationType, onlineVideo, null,null);
    }

    public AggregationDetailItemBean(int aggregationType, List<SameAggregationBean> sameAggregations) {
    this(aggregationType,null, sameAggregations,null);
    }
    public AggregationDetailItemBean(int aggregationType, AggregationProfileBean profileBean) {
       this(aggregationType,null, null,profileBean);
    }

}
