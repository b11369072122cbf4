/*
 * Response model for one uploader's detail: the uploader info plus three integer state fields.
 * Each field is read from the JSON key given in its @SerializedName, so the m-prefixed Java names
 * can change without affecting parsing, but the keys cannot.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.uploader.bean.UpUserInfoBean;

@Keep
public class UploaderDetailOutput {

    @SerializedName("uploader")
    private UpUserInfoBean mUploader;
    /**
     * canFollow and followed are ints rather than booleans. Their values are passed through
     * unchanged by the getters and setters.
     */
    @SerializedName("canFollow")
    private int mCanFollow;
    @SerializedName("followed")
    private int mFollowed;
    @SerializedName("status")
    private int mStatus;

    public int getCanFollow() {
        return mCanFollow;
    }

    public int getFollowed() {
        return mFollowed;
    }

    public int getStatus() {
        return mStatus;
    }

    public UpUserInfoBean getUploader() {
        return mUploader;
    }

    public void setCanFollow(int canFollow) {
        mCanFollow = canFollow;
    }

    public void setFollowed(int followed) {
        mFollowed = followed;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setUploader(UpUserInfoBean uploader) {
        mUploader = uploader;
    }

}
