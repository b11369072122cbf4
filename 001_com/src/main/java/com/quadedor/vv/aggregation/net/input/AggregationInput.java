/*
 * Request body for the aggregation endpoints, serialized by Gson under the @SerializedName keys.
 * It carries the aggregation id, paging cursor and count, pull type, store flag, tip type, play
 * count, request type and id, and the last-episode flag. Field initializers default cursor to 1,
 * count to DEFAULT_AGGREGATION_ITME_COUNT (30) and reqType to 1, and the constructors and setters
 * override them. clone gives a copy that can be changed without touching the original.
 */
package com.quadedor.vv.aggregation.net.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import log.Logger;

/**
 * "aggregationId": "20",
 * "cursor": 1, //默认为1
 * "count":30, //默认为30
 */
@Keep
public class AggregationInput implements Cloneable {
    /**
     * 合集Id
     */
    @SerializedName(value = "aggregationId")
    public String mAggregationId;
    /**
     * 合集名称
     */
    @SerializedName(value = "aggregationName")
    public String mAggregationName;
    /**
     * 分页参数：起始值
     */
    @SerializedName(value = "cursor")
    public int mCursor = 1;
    /**
     * 分页参数；偏移量
     */
    @SerializedName(value = "count")
    public int mCount = DEFAULT_AGGREGATION_ITME_COUNT;
    /**
     * 拉取类型
     */
    @SerializedName(value = "pullType")
    public int mPullType;

    /**
     * true收藏，false取消收藏
     */
    @SerializedName(value = "isStore")
    public boolean mIsStore;

    /**
     * 合集头部Type
     */
    @SerializedName(value = "aggregationTipType")
    public int mAggregationTipType;

    /**
     * 播放次数
     */
    @SerializedName(value = "playCount")
    public float mPlayCount;

    /**
     * Defaults to 1 unless setReqType changes it; no constructor sets it.
     */
    @SerializedName(value = "reqType")
    public int mReqType = 1;

    @SerializedName(value = "reqId")
    public String mReqId;

    @SerializedName(value = "needLastEposide")
    public int mNeedLastEposide;

    private boolean supportShortAggregation;

    public boolean getSupportShortAggregation() {
        return supportShortAggregation;
    }

    public void setSupportShortAggregation(boolean supportShortAggregation) {
        this.supportShortAggregation = supportShortAggregation;
    }

    public AggregationInput(String aggregationId) {
        this.mAggregationId = aggregationId;
    }

    /**
     * Keeps the default count of 30; cursor is stored as given, without the clamp setCursor
     * applies, so 0 stays 0 here.
     */
    public AggregationInput(String aggregationId, int cursor, int pullType) {
        this.mAggregationId = aggregationId;
        this.mCursor = cursor;
        this.mPullType = pullType;
    }

    /**
     * @param aggregationId           合集id
     * @param aggregationName         合集名称
     * @param cursor                  起始值
     * @param count                   偏移量
     * @param pullType                拉取类型
     * @param aggregationTipType      合集头部Type
     * @param needIsShowLastEposideId 是否需要返回末集相关
     */
    public AggregationInput(String aggregationId,
                            String aggregationName,
                            int cursor,
                            int count,
                            int pullType,
                            int aggregationTipType,
                            int needIsShowLastEposideId) {
        this.mAggregationId = aggregationId;
        this.mAggregationName = aggregationName;
        this.mCursor = cursor;
        // Only a positive count replaces the default: count 15 gives mCount 15, while 0 or -5
        // leaves 30.
        if (count > 0) {
            this.mCount = count;
        }
        this.mPullType = pullType;
        this.mAggregationTipType = aggregationTipType;
        this.mNeedLastEposide = needIsShowLastEposideId;
    }

    /**
     * Same as the seven-argument constructor plus mPlayCount; the count > 0 guard works
     * identically.
     */
    public AggregationInput(String aggregationId, String aggregationName, int cursor, int count,
                            int pullType, int aggregationTipType, int needLastEposide, float playCount) {
        this.mAggregationId = aggregationId;
        this.mAggregationName = aggregationName;
        this.mCursor = cursor;
        if (count > 0) {
            this.mCount = count;
        }
        this.mPullType = pullType;
        this.mAggregationTipType = aggregationTipType;
        this.mNeedLastEposide = needLastEposide;
        this.mPlayCount = playCount;
    }


    /**
     * Object.clone makes a shallow field copy; since every field is a primitive or a String, the
     * copy shares nothing mutable with the original.
     */
    @Override
    @NonNull
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached in practice, since the class implements Cloneable; if it did throw, the
            // same object is returned, so edits to the copy would change the original.
            Logger.logException(e);
        }
        return this;
    }

    public String getAggregationId() {
        return mAggregationId;
    }

    public String getAggregationName() {
        return mAggregationName;
    }

    public int getCount() {
        return mCount;
    }

    public int getCursor() {
        return mCursor;
    }

    public int getPullType() {
        return mPullType;
    }

    public boolean isStore() {
        return mIsStore;
    }

    public int isNeedLastEposide() {
        return mNeedLastEposide;
    }

    public void setAggregationId(String aggregationId) {
        this.mAggregationId = aggregationId;
    }

    public void setAggregationName(String aggregationName) {
        mAggregationName = aggregationName;
    }

    /**
     * Unlike the constructors, this stores any value, including 0 or negatives.
     */
    public void setCount(int count) {
        this.mCount = count;
    }

    public void setCursor(int cursor) {
        // Clamps zero or negative input to 1: setCursor(0) and setCursor(-2) both store 1, while
        // setCursor(3) stores 3.
        this.mCursor = cursor <= 0 ? 1 : cursor;
    }

    public void setReqType(int reqType) {
        this.mReqType = reqType;
    }

    public void setReqId(String reqId) {
        this.mReqId = reqId;
    }

    public String getReqId() {
        return mReqId;
    }

    public int getReqType() {
        return mReqType;
    }

    public void setNeedLastEposide(int mNeedLastEposide) {
        this.mNeedLastEposide = mNeedLastEposide;
    }

    public void setPullType(int pullType) {
        this.mPullType = pullType;
    }

    /**
     * Chooses the endpoint in AggregationStoreDataSource: true stores, false cancels.
     */
    public void setStore(boolean store) {
        this.mIsStore = store;
    }

    @Override
    public String toString() {
        // Lists every field, including supportShortAggregation.
        return "AggregationInput{" +
                "mAggregationId='" + mAggregationId + '\'' +
                ", mAggregationName='" + mAggregationName + '\'' +
                ", mCursor=" + mCursor +
                ", mCount=" + mCount +
                ", mPullType=" + mPullType +
                ", mIsStore=" + mIsStore +
                ", mAggregationTipType=" + mAggregationTipType +
                ", mPlayCount=" + mPlayCount +
                ", mReqType=" + mReqType +
                ", mReqId='" + mReqId + '\'' +
                ", mNeedLastEposide=" + mNeedLastEposide +
                ", supportShortAggregation=" + supportShortAggregation +
                '}';
    }

    /**
     * 默认合集一次拉取30个，迷你合集一次拉取15个
     */
    public static final int DEFAULT_AGGREGATION_ITME_COUNT = 30;
    /**
     * Passing it as count to a multi-argument constructor sets mCount to 15 through the count > 0
     * check.
     */
    public static final int DEFAULT_MINI_AGGREGATION_ITME_COUNT = 15;
}
