/*
 * Aggregation detail response that also acts as an InvalidDataProvider. Shared invalid-content
 * handling gets a request input, a delete URL and a bean keyed by mAggregationId from it. mStatus,
 * read through getStatus, holds one of the three status constants.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidAggregationBean;
import com.quadedor.vv.online.invalid.bean.InvalidAggregationInput;
import com.quadedor.vv.online.net.AccusationUrls;

import invalid.InvalidDataProvider;

@Keep
public class AggregationDetailBean implements InvalidDataProvider {

    /**
     * Status 1 means valid; 2 and 3 mark invalid and deleted collections.
     */
    public static final int AGGREGATION_VALID = 1;
    // 合集无效
    public static final int AGGREGATION_INVALID = 2;
    // 合集已被删除
    public static final int AGGREGATION_DELETED = 3;

    @SerializedName("aggregationId")
    public String mAggregationId;
    @SerializedName("aggregationName")
    public String mAggregationName;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("cursor")
    public int mCursor;
    @SerializedName("latestUpdateNum")
    public int mLatestUpdateNum;
    @SerializedName("aggregationCover")
    public Cover mAggregationCover;
    @SerializedName("playCount")
    public long mPlayCount;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("isStore")
    public int mIsStore;

    public int getStatus() {
        return mStatus;
    }

    @Override
    public InvalidInput getInvalidInput() {
        // Each call builds a fresh input, and no fields are set on it here.
        return new InvalidAggregationInput();
    }

    @Override
    public UrlConfig getInvalidDeleteUrl() {
        return AccusationUrls.AGGREGATION_INVALID_DELETE;
    }

    @Override
    public Object getInvalidBean() {
        // Captures mAggregationId at the time of the call, so the id must be set first; a null id
        // is passed through.
        return new InvalidAggregationBean(mAggregationId);
    }
}
