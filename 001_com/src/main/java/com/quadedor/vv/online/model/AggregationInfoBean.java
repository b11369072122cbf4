/*
 * Aggregation summary mapped from server JSON, with the cover nested in AggregationInfoCoverBean.
 * Some JSON keys map to differently named fields: cursor to mLastPlayNum and landscape to
 * mIsALLFullPlayer.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;

//服务器返回结果对象
@Keep
public class AggregationInfoBean extends BaseVideo {

    @SerializedName("aggregationId")
    public String mAggregationId;
    @SerializedName("aggregationName")
    public String mAggregationName;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("aggregationCover")
    public AggregationInfoCoverBean mAggregationCover;
    @SerializedName("playCount")
    public long mPlayCount;
    @SerializedName("cursor")
    public int mLastPlayNum;
    @SerializedName("updateNum")
    public int mUpdateNum;
    @SerializedName("status")
    public int mStatus;
    /**
     * isStore is held as a string here, unlike the int in AggregationDetailBean.
     */
    @SerializedName("isStore")
    public String mIsStore;
    @SerializedName("landscape")
    public boolean mIsALLFullPlayer;

    public String getAggregationCoverUrl() {
        // Returns "" only when the cover object is missing; a cover with no url still yields null.
        if (mAggregationCover != null) {
            return mAggregationCover.mCoverUrl;
        }
        return "";
    }

    /**
     * Non-static inner class, so creating one in code requires an enclosing AggregationInfoBean
     * instance.
     */
    @Keep
    public class AggregationInfoCoverBean {
        @SerializedName("description")
        public String mDescription;
        @SerializedName("url")
        public String mCoverUrl;
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;
    }
}
