/*
 * Music element tied to an aggregation. The aggregate id and name are private with accessors, and
 * the artificial flag is a public field.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MusicElement {

    @SerializedName("aggregateId")
    private String mAggregateId;

    @SerializedName("musicName")
    private String mMusicName;

    /**
     * Public with no accessor, unlike the two private fields above.
     */
    @SerializedName("isArtificial")
    public boolean mIsArtificial;

    public String getAggregateId() {
        return mAggregateId;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public void setAggregateId(String aggregateId) {
        mAggregateId = aggregateId;
    }

    public void setMusicName(String musicName) {
        mMusicName = musicName;
    }
}
