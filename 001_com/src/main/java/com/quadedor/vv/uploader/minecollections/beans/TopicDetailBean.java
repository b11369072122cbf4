/*
 * Holds topic details that Gson maps from the JSON keys topicId, topicName, description,
 * topicCover, status, playCount and isStore onto private fields. Through InvalidDataProvider it
 * hands over three things: a topic bean keyed by the topic id, a fresh topic input object, and the
 * fixed URL used to delete invalid topics.
 */
package com.quadedor.vv.uploader.minecollections.beans;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidTopicBean;
import com.quadedor.vv.online.invalid.bean.InvalidTopicInput;
import com.quadedor.vv.online.model.Cover;

import invalid.InvalidDataProvider;

import api.ApiUrls;

@Keep
public class TopicDetailBean implements InvalidDataProvider {

    /**
     * Named status values to compare against getStatus(); the bean itself never checks them.
     */
    public static final int TOPIC_VALID = 1;
    public static final int TOPIC_INVALID = 2;
    public static final int TOPIC_DELETED = 3;

    @SerializedName("topicId")
    private String mTopicId;
    @SerializedName("topicName")
    private String mTopicName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("topicCover")
    private Cover mTopicCover;
    @SerializedName("status")
    private int mStatus;
    @SerializedName("playCount")
    private long mPlayCount;
    /**
     * Kept as the int read from JSON rather than a boolean, so callers compare its value
     * themselves.
     */
    @SerializedName("isStore")
    private int mIsStore;

    public String getDescription() {
        return mDescription;
    }

    public int getIsStore() {
        return mIsStore;
    }

    public long getPlayCount() {
        return mPlayCount;
    }

    public int getStatus() {
        return mStatus;
    }

    public Cover getTopicCover() {
        return mTopicCover;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public String getTopicName() {
        return mTopicName;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setIsStore(int isStore) {
        mIsStore = isStore;
    }

    public void setPlayCount(long playCount) {
        mPlayCount = playCount;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTopicCover(Cover topicCover) {
        mTopicCover = topicCover;
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    public void setTopicName(String topicName) {
        mTopicName = topicName;
    }

    @Override
    public Object getInvalidBean() {
        return new InvalidTopicBean(mTopicId);
    }

    @Override
    public InvalidInput getInvalidInput() {
        // Each call returns a new InvalidTopicInput that carries no data from this bean.
        return new InvalidTopicInput();
    }

    @Override
    public UrlConfig getInvalidDeleteUrl() {
        return ApiUrls.TOPIC_INVALID_DELETE;
    }
}
