/*
 * Maps a mixed aggregate topic from JSON: its id, type, name, description, cover, a nested page of
 * topic videos, and its status and success flags. As an InvalidDataProvider it decides how to
 * remove the topic from aggregateType alone. Code 2 leads to the template input and the template
 * delete URL, and every other code leads to the prop pair. Both methods test the same value, so
 * for any one object they stay consistent.
 */
package com.quadedor.vv.small.aggregate.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidAggregateBean;
import com.quadedor.vv.online.invalid.bean.InvalidPropInput;
import com.quadedor.vv.online.invalid.bean.InvalidTemplateInput;
import com.quadedor.vv.online.model.Cover;

import invalid.InvalidDataProvider;

/**
 * 混合聚合实体类
 */
@Keep
public class AggregateOutput implements InvalidDataProvider {
    @SerializedName("aggregateId")
    public String aggregateId;
    @SerializedName("aggregateType")
    public int aggregateType;
    @SerializedName("topicName")
    public String topicName;
    @SerializedName("topicDesc")
    public String topicDesc;
    @SerializedName("ensName")
    public String ensName;
    @SerializedName("topicCover")
    public Cover topicCover;
    @SerializedName("topicVideos")
    public AggregateVideoListOutput topicVideos;
    @SerializedName("ext")
    public String ext;
    @SerializedName("isSuccess")
    public int isSuccess;
    /**
     * Private, yet Gson fills it from JSON by reflection; reach it through isStore and setStore.
     */
    @SerializedName("isStore")
    private boolean isStore;
    @SerializedName("topicStatus")
    public int topicStatus;

    @Override
    public Object getInvalidBean() {
        return new InvalidAggregateBean(aggregateId);
    }

    /**
     * For example, aggregateType 2 gives an InvalidTemplateInput, while 1, or 0 when the key is
     * missing, gives an InvalidPropInput.
     */
    @Override
    public InvalidInput getInvalidInput() {
        if(aggregateType == 2) {
            return new InvalidTemplateInput();
        } else {
            return new InvalidPropInput();
        }
    }

    /**
     * Must match getInvalidInput: type 2 returns TEMPLATE_DELETE_URL and any other type returns
     * PROP_DELETE_URL. Changing one branch without the other would pair a template input with the
     * prop URL.
     */
    @Override
    public UrlConfig getInvalidDeleteUrl() {
        if(aggregateType == 2) {
            return AggregationApi.TEMPLATE_DELETE_URL;
        } else {
            return AggregationApi.PROP_DELETE_URL;
        }
    }

    /**
     * 1 已开启 2 已关闭
     */
    public static final int AGGREGATE_STATUS_OPEN = 1;
    /**
     * Compare these with topicStatus, which getStatus also returns.
     */
    public static final int AGGREGATE_STATUS_CLOSE = 2;

    /**
     * An int flag from the server, not a boolean; this class does not name its codes.
     */
    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAggregateId() {
        return aggregateId;
    }

    public void setAggregateId(String aggregateId) {
        this.aggregateId = aggregateId;
    }

    public int getAggregateType() {
        return aggregateType;
    }

    public void setAggregateType(int aggregateType) {
        this.aggregateType = aggregateType;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getEnsName() {
        return ensName;
    }

    public void setEnsName(String ensName) {
        this.ensName = ensName;
    }

    public Cover getTopicCover() {
        return topicCover;
    }

    public void setTopicCover(Cover topicCover) {
        this.topicCover = topicCover;
    }

    /**
     * May be null when the JSON has no topicVideos object, so check it before reading its videos.
     */
    public AggregateVideoListOutput getTopicVideos() {
        return topicVideos;
    }

    public void setTopicVideos(AggregateVideoListOutput topicVideos) {
        this.topicVideos = topicVideos;
    }

    /**
     * Returns topicStatus, the same value as getTopicStatus; there is no separate status field.
     */
    public int getStatus() {
        return topicStatus;
    }

    public boolean isStore() {
        return isStore;
    }

    public void setStore(boolean store) {
        isStore = store;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }
}
