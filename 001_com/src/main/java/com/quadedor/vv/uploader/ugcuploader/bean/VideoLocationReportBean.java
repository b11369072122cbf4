/*
 * Report payload tying a video to an uploader, a source channel and a page number. The video id is
 * sent under the key content_id.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * VideoLocationReportBean
 */
@Keep
public class VideoLocationReportBean {
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("from_channel_id")
    public String fromChannelId;
    @SerializedName("content_id")
    public String videoId;
    @SerializedName("element_up_page")
    public int page;
    
    /**
     * The parameter order differs from the field order. For example, ("v1", "u1", "c1", "s1", 2)
     * sets videoId "v1", upId "u1", fromChannelId "c1", upSource "s1" and page 2.
     */
    public VideoLocationReportBean(String videoId, String upId, String fromChannelId, String source, int page) {
        this.upId = upId;
        this.upSource = source;
        this.fromChannelId = fromChannelId;
        this.videoId = videoId;
        this.page = page;
    }
}
