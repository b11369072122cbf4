/*
 * Carries one ad slot's identifiers and optional settings from a caller to the ad request code.
 * The media id and position id are fixed at construction and have no setters. The back-URL info,
 * source suffix, tracking extras and app-store flag are changed through setters and hold their
 * defaults until then.
 */
package com.vivo.adsdk.ads;

import com.vivo.adsdk.common.model.BackUrlInfo;

import java.util.HashMap;

/**
 * Holds the media and position ids of an ad request together with optional request extras.
 */
public class AdSlotInfo {
    private String mMediaId;
    private String mPositionID;
    private String mSourceAppend;
    private HashMap<String, String> mTrackingExtParams;
    /**
     * Starts true, so requests ask for the app-store version code unless a caller turns this off.
     */
    private boolean needAppStoreVersionCode = true;
    private BackUrlInfo mBackUrlInfo;
    /**
     * Protected with no accessor in this class, so only subclasses and classes in this package can
     * read or set it. A null value means no shake setting was given.
     */
    protected Integer mShakeSwitch;

    public AdSlotInfo(String mediaId, String positionID) {
        mMediaId = mediaId;
        mPositionID = positionID;
    }

    public BackUrlInfo getBackUrlInfo() {
        return mBackUrlInfo;
    }


    public String getMediaId() {
        return mMediaId;
    }

    public String getPositionID() {
        return mPositionID;
    }

    public String getSourceAppend() {
        return mSourceAppend;
    }

    /**
     * Returns the stored map itself, so a caller's later changes to that map also show up in what
     * this getter returns.
     */
    public HashMap<String, String> getTrackingExtParams() {
        return mTrackingExtParams;
    }

    public boolean isNeedAppStoreVersionCode() {
        return needAppStoreVersionCode;
    }

    public void setBackUrlInfo(BackUrlInfo backUrlInfo) {
        mBackUrlInfo = backUrlInfo;
    }

    public void setNeedAppStoreVersionCode(boolean needAppStoreVersionCode) {
        this.needAppStoreVersionCode = needAppStoreVersionCode;
    }

    public void setSourceAppend(String sourceAppend) {
        mSourceAppend = sourceAppend;
    }

    public void setTrackingExtParams(HashMap<String, String> trackingExtParams) {
        mTrackingExtParams = trackingExtParams;
    }
}
