/*
 * Request body for paging through one uploader's videos. The five m-prefixed fields are private
 * and reach JSON only through their @SerializedName keys, so renaming a field is harmless but
 * changing a key changes what is sent. uploaderSource is public and unannotated, so its Java name
 * is the key. The constructor fills the five keyed fields, and the setters let one instance be
 * reused for another page or cursor.
 */
package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UploaderListInput {
    @SerializedName("uploaderId")
    private String mUploaderId;
    @SerializedName("videoType")
    private int mVideoType;
    @SerializedName("pageNumber")
    private int mPageNumber;
    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("pcursor")
    private String mPcursor;

    public String uploaderSource;

    public UploaderListInput(String uploaderId, int videoType, int pageNumber, int pageSize,
            String pcursor) {
        mUploaderId = uploaderId;
        mVideoType = videoType;
        mPageNumber = pageNumber;
        mPageSize = pageSize;
        mPcursor = pcursor;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public String getPcursor() {
        return mPcursor;
    }

    public String getUploaderId() {
        return mUploaderId;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void setPageNumber(int pageNumber) {
        mPageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setPcursor(String pcursor) {
        mPcursor = pcursor;
    }

    public void setUploaderId(String uploaderId) {
        mUploaderId = uploaderId;
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    /**
     * Builds a log-friendly line from the five keyed fields, leaving out uploaderSource. For
     * example, uploaderId u1, type 0, page 2, size 20 and no cursor give "uploaderId: u1
     * videoType: 0 pageNumber: 2 pageSize: 20 pcursor: null".
     */
    @Override
    public String toString() {
        return "uploaderId: " + mUploaderId + " videoType: " + mVideoType
                + " pageNumber: " + mPageNumber + " pageSize: " + mPageSize
                + " pcursor: " + mPcursor;
    }

}
