/*
 * Report payload that pairs a video id with an uploader id, serialized under content_id and up_id.
 * The constructor stores both values as given, and @Keep keeps the names.
 */
package com.quadedor.vv.small.videocontainer;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(
        value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class AutoScrollBean {

    /** 视频ID */
    @SerializedName("content_id")
    public String contentId;

    /** 上传者ID */
    @SerializedName("up_id")
    public String upId;

    public AutoScrollBean(String videoId, String uploaderId) {
        this.contentId = videoId;
        this.upId = uploaderId;
    }
}
