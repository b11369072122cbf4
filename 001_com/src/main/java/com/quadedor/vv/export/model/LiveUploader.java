/*
 * Gson-mapped uploader identity with user id, anchor id, user code and source, each sent under its
 * plain key such as userId or source.
 */
package com.quadedor.vv.export.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LiveUploader {
    @SerializedName("userId")
    public String mUserId;
    @SerializedName("anchorId")
    public String mAnchorId;
    @SerializedName("userCode")
    public String mUserCode;
    @SerializedName("source")
    public String mSource;
}
