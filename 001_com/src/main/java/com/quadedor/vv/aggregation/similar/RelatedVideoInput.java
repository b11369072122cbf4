/*
 * Request parameters for the related-videos call, serialized under the keys shown. The constructor
 * sets the video id and second tag; limit starts at 20, offset at 0, and every other field stays
 * null until set. Sub and top category have setters but no getters.
 */
package com.quadedor.vv.aggregation.similar;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RelatedVideoInput {
    private static final int DEFAULT_LIMIT = 20;

    /**
     * No range check: a limit of 0 or a negative value set through setLimit is sent as given.
     */
    @SerializedName("limit")
    private int mLimit = 20;

    /**
     * Starts at 0 for the first page; RelatedVideoOutput carries an offset of the same name that
     * can be passed in through setOffset.
     */
    @SerializedName("offset")
    private int mOffset;

    @SerializedName("reqId")
    private String mReqId;

    @SerializedName("secondTag")
    private String mSecondTag;

    @SerializedName("sessionId")
    private String mSessionId;

    @SerializedName("subCategory")
    private String mSubCategory;

    @SerializedName("topCategory")
    private String mTopCategory;

    @SerializedName("videoId")
    private String mVideoId;

    /**
     * The remaining fields stay null, and the limit keeps its default of 20.
     */
    public RelatedVideoInput(String videoId, String secondTag) {
        this.mVideoId = videoId;
        this.mSecondTag = secondTag;
    }

    public int getLimit() {
        return this.mLimit;
    }

    public int getOffset() {
        return this.mOffset;
    }

    public String getReqId() {
        return this.mReqId;
    }

    public String getSecondTag() {
        return this.mSecondTag;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    public String getVideoId() {
        return this.mVideoId;
    }

    public void setLimit(int i) {
        this.mLimit = i;
    }

    public void setOffset(int i) {
        this.mOffset = i;
    }

    public void setReqId(String str) {
        this.mReqId = str;
    }

    public void setSecondTag(String str) {
        this.mSecondTag = str;
    }

    public void setSessionId(String str) {
        this.mSessionId = str;
    }

    public void setSubCategory(String str) {
        this.mSubCategory = str;
    }

    public void setTopCategory(String str) {
        this.mTopCategory = str;
    }

    public void setVideoId(String str) {
        this.mVideoId = str;
    }
}
