/*
 * Request body for a paged location video list. Gson writes poiId, limit and cursor under those
 * JSON names, and @Keep stops shrinking from removing or renaming the class.
 */
package com.quadedor.vv.small.videocontainer.secondary.location;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * description ： 小视频信息流
 */
@Keep
public class LocationSmallVideoInput {
    public boolean isStore;

    @SerializedName("poiId")
    public String mPoiId;

    @SerializedName("limit")
    public Integer mLimit;

    @SerializedName("cursor")
    public String mCursor;


    public LocationSmallVideoInput() {

    }

    public LocationSmallVideoInput(String poiId, Integer limit, String cursor) {
        mPoiId = poiId;
        mLimit = limit;
        mCursor = cursor;
    }


}
