/*
 * Request object passed to UserDetailNetSource.loadData, with its fields mapped to JSON keys
 * through Gson's SerializedName. @Keep and the SpotBugs suppressions keep these reflectively read
 * fields from being stripped or reported as unread or unwritten.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
@Keep
public class UserDetailInput {

    // The private m-prefixed fields go out under the names given in SerializedName, so renaming a
    // field keeps its key, while editing the annotation changes the key that is sent.
    @SerializedName("uploaderId")
    private String mUploaderId;
    // This field has no annotation, so Gson uses the field name newUser as its key; there is a
    // setter but no getter.
    public int newUser;

    @SerializedName("source")
    private String mSource;

    @SerializedName("isNeedBackVideo")
    private boolean mIsNeedBackVideo;

    // This can only be written from Java: there is a setter but no getter.
    @SerializedName("isNeedBackNewVideo")
    private boolean mIsNeedBackNewVideo;

    @SerializedName("sourceVideoId")
    private String mSourceVideoId;

    // A boxed Boolean lets the value stay null, distinct from false, when
    // setMergeAuthorSupportShort is never called.
    @SerializedName("mergeAuthorSupportShort")
    private Boolean mMergeAuthorSupportShort;

    public Boolean getMergeAuthorSupportShort() {
        return mMergeAuthorSupportShort;
    }

    public String getSource() {
        return mSource;
    }

    public String getSourceVideoId() {
        return mSourceVideoId;
    }

    public String getUploaderId() {
        return mUploaderId;
    }

    public boolean isNeedBackVideo() {
        return mIsNeedBackVideo;
    }

    public void setMergeAuthorSupportShort(Boolean mergeAuthorSupportShort) {
        mMergeAuthorSupportShort = mergeAuthorSupportShort;
    }

    public void setNeedBackNewVideo(boolean needBackNewVideo) {
        mIsNeedBackNewVideo = needBackNewVideo;
    }

    public void setNeedBackVideo(boolean needBackVideo) {
        mIsNeedBackVideo = needBackVideo;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setSourceVideoId(String sourceVideoId) {
        mSourceVideoId = sourceVideoId;
    }

    public void setUploaderId(String uploaderId) {
        mUploaderId = uploaderId;
    }
}
