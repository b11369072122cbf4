/*
 * Holds first-frame report data on top of ReportBaseInfo: player count, render time, costs
 * measured from creation and from start play, cache size at open, codec, bit rate and resolution
 * strings, and the moov box position and size. The two constructors differ only in the moov
 * values, and every field has a getter and a setter.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

public class ReportFirstFrameInfo extends ReportBaseInfo {

    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    int mPlayerCount;
    long mRenderTime;
    long mCostfromCreateTime;
    long mCostFromStartPlayTime;
    long mCacheSizeWhenOpen;
    String mCodec;
    String mVideoBiteRate;
    String mVideoResolution;
    long mMoovPosition;
    long mMoovSize;

    /**
     * Leaves mMoovPosition and mMoovSize at 0.
     */
    public ReportFirstFrameInfo(String id, boolean fromCache, boolean isReported,
        int playerCount, long renderTime, long costFromCreateTime,
        long costFromStartTime, long sizeWhenOpen, String codec, String biteRate, String resolution, SinglePlayerFullBean engineReport) {
        // id, fromCache, isReported and the engine report go to ReportBaseInfo; the remaining
        // values are stored as given.
        super(id, fromCache, isReported, engineReport);
        mPlayerCount = playerCount;
        mRenderTime = renderTime;
        mCostfromCreateTime = costFromCreateTime;
        mCostFromStartPlayTime = costFromStartTime;
        mCacheSizeWhenOpen = sizeWhenOpen;
        mCodec = codec;
        mVideoBiteRate = biteRate;
        mVideoResolution = resolution;
    }

    /**
     * Same as the shorter constructor, plus the moov position and size stored as given.
     */
    public ReportFirstFrameInfo(String id, boolean fromCache, boolean isReported,
        int playerCount, long renderTime, long costFromCreateTime, long costFromStartTime,
        long sizeWhenOpen, String codec, String biteRate, String resolution, SinglePlayerFullBean engineReport,long moovPosition, long moovsize){
        super(id, fromCache, isReported, engineReport);
        mPlayerCount = playerCount;
        mRenderTime = renderTime;
        mCostfromCreateTime = costFromCreateTime;
        mCostFromStartPlayTime = costFromStartTime;
        mCacheSizeWhenOpen = sizeWhenOpen;
        mCodec = codec;
        mVideoBiteRate = biteRate;
        mVideoResolution = resolution;
        mMoovPosition = moovPosition;
        mMoovSize = moovsize;
    }

    public long getCacheSizeWhenOpen() {
        return mCacheSizeWhenOpen;
    }

    public String getCodec() {
        return mCodec;
    }

    public long getCostFromStartPlayTime() {
        return mCostFromStartPlayTime;
    }

    public long getCostfromCreateTime() {
        return mCostfromCreateTime;
    }

    /**
     * Stays 0 when the object was built with the shorter constructor and never set afterwards.
     */
    public long getMoovPosition() {
        return mMoovPosition;
    }

    public long getMoovSize() {
        return mMoovSize;
    }

    public int getPlayerCount() {
        return mPlayerCount;
    }

    public long getRenderTime() {
        return mRenderTime;
    }

    public String getVideoBiteRate() {
        return mVideoBiteRate;
    }

    public String getVideoResolution() {
        return mVideoResolution;
    }

    public void setCacheSizeWhenOpen(long cacheSizeWhenOpen) {
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
    }

    public void setCodec(String codec) {
        mCodec = codec;
    }

    public void setCostFromStartPlayTime(long costFromStartPlayTime) {
        mCostFromStartPlayTime = costFromStartPlayTime;
    }

    public void setCostfromCreateTime(long costfromCreateTime) {
        mCostfromCreateTime = costfromCreateTime;
    }

    public void setMoovPosition(long moovPosition) {
        mMoovPosition = moovPosition;
    }

    public void setMoovSize(long moovSize) {
        mMoovSize = moovSize;
    }

    public void setPlayerCount(int playerCount) {
        mPlayerCount = playerCount;
    }

    public void setRenderTime(long renderTime) {
        mRenderTime = renderTime;
    }

    public void setVideoBiteRate(String videoBiteRate) {
        mVideoBiteRate = videoBiteRate;
    }

    public void setVideoResolution(String videoResolution) {
        mVideoResolution = videoResolution;
    }
}
